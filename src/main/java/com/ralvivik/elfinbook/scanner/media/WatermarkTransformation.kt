/*
 * Glide bitmap transformation that paints a tiled watermark through WatermarkRenderer. Its five
 * settings form its identity for Glide's caches: the disk cache key, equals and hashCode all use
 * the same fields.
 */
package com.ralvivik.elfinbook.scanner.media

import android.graphics.Bitmap
import com.bumptech.glide.load.Key
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import java.security.MessageDigest

class WatermarkTransformation(
    private val watermark: String,
    private val textSize: Float,
    private val textColor: Int,
    private val degree: Float,
    private val margin: Float
) : BitmapTransformation() {
    companion object {
        private val TAG = WatermarkTransformation::class.java.name
    }

    /**
     * The class name plus every setting goes into the digest, so any change in text, size, colour,
     * angle or margin gives a separate cached result.
     */
    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update(TAG.toByteArray(Key.CHARSET))
        messageDigest.update("watermark:$watermark,textSize:$textSize,textColor:$textColor,degree:$degree,margin:$margin".toByteArray(Key.CHARSET))
    }

    override fun transform(
        pool: BitmapPool,
        toTransform: Bitmap,
        outWidth: Int,
        outHeight: Int
    ): Bitmap {
        // Draws on toTransform itself; pool, outWidth and outHeight go unused, so the output keeps
        // the input's size.
        return WatermarkRenderer.drawWatermark(toTransform, watermark, textSize, textColor, degree, margin)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is WatermarkTransformation) return false
        if (watermark != other.watermark) return false
        if (textSize != other.textSize) return false
        if (textColor != other.textColor) return false
        if (degree != other.degree) return false
        if (margin != other.margin) return false
        return true
    }

    override fun hashCode(): Int {
        // Folds the five fields together with multiplier 31, taking the floats by their raw bits,
        // and covers the same fields that equals compares.
        return (((watermark.hashCode() * 31 + textSize.toBits()) * 31 + textColor) * 31 + degree.toBits()) * 31 + margin.toBits()
    }


}
