/*
 * Glide transformation that scales a bitmap up or down, keeping its aspect ratio, to the largest
 * size that fits inside the requested output width and height. computeScale picks the side that
 * limits the size, and transform applies that factor with filtering and floors the result to whole
 * pixels. Every instance carries a random id that feeds its cache key, equals and hashCode, so two
 * instances never compare equal and never share cached results.
 */
package com.ralvivik.elfinbook.network.glide.transform

import android.graphics.Bitmap
import com.bumptech.glide.load.Key
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import java.security.MessageDigest
import java.util.UUID
import kotlin.math.floor

class ScaleToFitTransformation : BitmapTransformation() {
    companion object {
        private val ID = ScaleToFitTransformation::class.java.name
        private val ID_BYTES = ID.toByteArray(Key.CHARSET)
    }

    // Random per instance, so each instance gets its own cache key.
    private val instanceId = UUID.randomUUID().toString()

    /**
     * Compares aspect ratios. A 400x200 bitmap placed into 300x300 has a ratio of 2, which is more
     * than 1, so width limits it: the scale is 300/400 = 0.75, giving 300x150.
     */
    private fun computeScale(maxWidth: Int, maxHeight: Int, width: Float, height: Float): Float {
        return if (width / height > maxWidth.toFloat() / maxHeight) maxWidth / width
        else maxHeight / height
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update(ID_BYTES)
        messageDigest.update(instanceId.toByteArray(Key.CHARSET))
    }

    override fun transform(
        pool: BitmapPool,
        toTransform: Bitmap,
        outWidth: Int,
        outHeight: Int
    ): Bitmap {
        val currentWidth = toTransform.width.toFloat()
        val currentHeight = toTransform.height.toFloat()
        val scale = computeScale(outWidth, outHeight, currentWidth, currentHeight)
        // The pool is not consulted here, so createScaledBitmap always allocates the result, with
        // bilinear filtering on.
        return Bitmap.createScaledBitmap(
            toTransform,
            floor(currentWidth * scale).toInt(),
            floor(currentHeight * scale).toInt(),
            true
        )
    }

    override fun equals(other: Any?): Boolean {
        return when {
            this === other -> true
            other !is ScaleToFitTransformation -> false
            instanceId != other.instanceId -> false
            else -> true
        }
    }

    override fun hashCode(): Int {
        return instanceId.hashCode()
    }
}
