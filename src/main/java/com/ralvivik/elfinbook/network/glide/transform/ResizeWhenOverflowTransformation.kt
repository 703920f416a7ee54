/*
 * Glide bitmap transformation that shrinks an image only when its width or height exceeds a fixed
 * maximum, and leaves the scaling itself to BitmapTools.scaleToFit. Its disk-cache key combines
 * the class name with both limits. equals and hashCode compare the same two limits, so instances
 * with equal limits match as Glide keys and share cached results.
 */
package com.ralvivik.elfinbook.network.glide.transform

import android.graphics.Bitmap
import com.bumptech.glide.load.Key
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.ralvivik.elfinbook.tools.BitmapTools
import java.security.MessageDigest

class ResizeWhenOverflowTransformation(
    private val maxWidth: Int,
    private val maxHeight: Int
) : BitmapTransformation() {

    companion object {
        private val ID = ResizeWhenOverflowTransformation::class.java.name
        /**
         * Encoded once and reused on every digest update.
         */
        private val ID_BYTES = ID.toByteArray(Key.CHARSET)
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        // The class name goes in first, so this key stays distinct from other transformations
        // whose parameter text might look alike.
        messageDigest.update(ID_BYTES)
        messageDigest.update(
            "maxWidth:$maxWidth,maxHeight:${maxHeight}".toByteArray(
                Key.CHARSET
            )
        )
    }

    override fun transform(
        pool: BitmapPool,
        toTransform: Bitmap,
        outWidth: Int,
        outHeight: Int
    ): Bitmap {
        // Compares the bitmap's own size, not the requested output size. Returning the input
        // unchanged leaves the bitmap as is.
        if (toTransform.width <= maxWidth && toTransform.height <= maxHeight) return toTransform
        // With limits of 1000x1000, an 800x1200 bitmap reaches this call because its height
        // overflows, even though its width fits.
        return BitmapTools.scaleToFit(toTransform, maxWidth, maxHeight)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as ResizeWhenOverflowTransformation

        if (maxWidth != other.maxWidth) return false
        if (maxHeight != other.maxHeight) return false

        return true
    }

    override fun hashCode(): Int {
        var result = maxWidth
        // Combines the same two fields that equals compares, which keeps equal instances at equal
        // hashes.
        result = 31 * result + maxHeight
        return result
    }
}
