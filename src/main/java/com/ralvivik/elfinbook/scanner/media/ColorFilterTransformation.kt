/*
 * A Glide BitmapTransformation that redraws the source at its own size into a pooled ARGB bitmap
 * through the given ColorFilter. The disk cache key, equals and hashCode all derive from that
 * filter.
 */
package com.ralvivik.elfinbook.scanner.media

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import java.security.MessageDigest

/** Draws the image through a colour filter (saturation, contrast, brightness matrix). */
class ColorFilterTransformation(private val colorFilter: ColorFilter) : BitmapTransformation() {

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        // The result takes the source's width and height; outWidth and outHeight are not used.
        val result = pool.get(toTransform.width, toTransform.height, Bitmap.Config.ARGB_8888)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG)
        paint.colorFilter = colorFilter
        Canvas(result).drawBitmap(toTransform, 0f, 0f, paint)
        return result
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        // The key is the class name plus the filter's hashCode, the same value that hashCode below
        // returns.
        messageDigest.update((ColorFilterTransformation::class.java.name + colorFilter.hashCode()).toByteArray(CHARSET))
    }

    override fun equals(other: Any?): Boolean = other is ColorFilterTransformation && other.colorFilter == colorFilter

    override fun hashCode(): Int = colorFilter.hashCode()
}
