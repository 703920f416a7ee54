/*
 * Draws a card border through RoundRectBorder, then for side 0 or 1 lays a drawable over it,
 * placed and sized from the shorter and longer edges of the area. draw calls drawBorderImage,
 * which gets the bitmap from getOrCreateBitmap. That bitmap is reused only while its cached size
 * for that resource id matches the requested size exactly and it has not been recycled; otherwise
 * it is decoded again and both caches are overwritten. Any other side value draws the border
 * alone.
 */
package com.ralvivik.elfinbook.scanner.views

import android.graphics.Bitmap
import android.graphics.Canvas
import android.util.SizeF
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import com.blankj.utilcode.util.ImageUtils
import com.ralvivik.elfinbook.R
import kotlin.math.roundToInt

/**
 * Drawer for displaying an ID card border with a specific style, including an image overlay.
 * drawable 会被缩放到 draw 里给定的宽高的最短边的比例
 */
class IdCardBorderDrawer(@ColorInt private val borderColor: Int, paddingStart: Float, paddingTop: Float) :
    CertificateBorder.Drawer {

    companion object {
        private const val FRONT_ID = R.drawable.scan_image_idcard_positive
        private const val BACK_ID = R.drawable.scan_image_idcard_contrary

    }


    private val cardBorderDrawer =
        RoundRectBorder(borderColor, paddingStart, paddingTop)
    /**
     * 0 selects the front image, 1 the back image, and any other value draws no image.
     */
    var side = 0

    /**
     * The scale and X-offset ratios are fractions of the shorter edge, the Y-offset ratios are
     * fractions of the longer edge, and each aspect ratio is width divided by height.
     */
    private val frontScaleToShorterLength = 0.432f
    private val frontBitmapAspectRatio = 0.993865f //宽高比
    private val frontOffsetRatioY = 0.596f
    private val frontOffsetRatioX = 0.31733334f
    private val backScaleToShorterLength = 0.24f
    private val backBitmapAspectRatio = 1.0f
    private val backOffsetRatioY = 0.078f
    private val backOffsetRatioX = 0.576f

    /**
     * A cache hit needs exact float equality with the size stored for this id, so any change in
     * the view size forces a new decode.
     */
    private fun isCacheValid(@DrawableRes id: Int, w: Float, h: Float): Boolean {
        return cachedSizes[id]?.run{
            width == w && height == h
        } ?: false
    }

    private fun drawBorderImage(
        width: Int,
        height: Int,
        canvas: Canvas,
        @DrawableRes resId: Int,
        scaleToShorterLength: Float,
        bitmapAspectRatio: Float,
        offsetRatioX: Float,
        offsetRatioY: Float
    ) {
        // Example for the front image in a 1000 × 600 area: shorter is 600, so w = 259.2 and h =
        // 259.2 / 0.993865 ≈ 260.8. The offsets are X = 0.31733334 × 600 ≈ 190.4 and Y = 0.596 ×
        // 1000 = 596.
        val shorter = if (width > height) height else width
        val w = shorter * scaleToShorterLength
        val h = w / bitmapAspectRatio
        val bitmap = getOrCreateBitmap(resId, w, h) {
            val image = ImageUtils.getBitmap(resId, w.roundToInt(), h.roundToInt())
            // If the decoded bitmap comes back smaller than the target in either dimension, it is
            // scaled up to the rounded size; the true flag lets the smaller source be recycled.
            if (image.width < w || image.height < h) {

                ImageUtils.scale(image, w.roundToInt(), h.roundToInt(), true)
            } else {
                image
            }
        }
        //从左上角边距计算 offset
        val offsetX = offsetRatioX * shorter
        val longer = if (width <= height) height else width
        val offsetY = offsetRatioY * longer
        // The bitmap is drawn with its top-left corner at the computed offset.
        canvas.translate(offsetX, offsetY)
        canvas.drawBitmap(bitmap, 0f, 0f, null)
    }

    private fun getOrCreateBitmap(
        @DrawableRes id: Int,
        w: Float,
        h: Float,
        create: () -> Bitmap,
    ): Bitmap {
        // A size match that holds a recycled bitmap, or no bitmap, is treated as a miss and
        // decoded again.
        return if (isCacheValid(id, w, h)) {
            cachedBitmaps[id]?.run {
                if (!this.isRecycled) this
                else null
            } ?: createAndCacheBitmap(create, id, w, h)
        } else {
            createAndCacheBitmap(create, id, w, h)
        }
    }

    private fun createAndCacheBitmap(
        create: () -> Bitmap,
        @DrawableRes id: Int,
        w: Float,
        h: Float
    ): Bitmap {
        val bitmap = create()
        cachedSizes[id] = SizeF(w, h)
        cachedBitmaps[id] = bitmap
        return bitmap
    }

    /**
     * Both maps hold one entry per resource id and are written together in createAndCacheBitmap.
     */
    private val cachedSizes = mutableMapOf<Int, SizeF>()
    private val cachedBitmaps = mutableMapOf<Int, Bitmap>()

    override fun draw(canvas: Canvas, width: Int, height: Int) {
        // The border is drawn first so that the image is painted on top of it.
        cardBorderDrawer.draw(canvas, width, height)
        when (side) {
            0 -> {
                drawBorderImage(
                    width,
                    height,
                    canvas,
                    FRONT_ID,
                    frontScaleToShorterLength,
                    frontBitmapAspectRatio,
                    frontOffsetRatioX,
                    frontOffsetRatioY
                )
            }

            1 -> {
                drawBorderImage(
                    width,
                    height,
                    canvas,
                    BACK_ID,
                    backScaleToShorterLength,
                    backBitmapAspectRatio,
                    backOffsetRatioX,
                    backOffsetRatioY
                )
            }

            else -> {
                //no op
            }
        }
    }
}
