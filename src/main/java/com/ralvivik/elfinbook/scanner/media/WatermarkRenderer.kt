/*
 * Draws a tiled text watermark straight onto the passed bitmap and returns that same bitmap, which
 * is left untouched when the text is blank or the bitmap is recycled or has no size.
 */
package com.ralvivik.elfinbook.scanner.media

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import kotlin.math.sqrt

object WatermarkRenderer {
    @JvmStatic
    fun drawWatermark(
        bitmap: Bitmap,
        watermark: String,
        textSize: Float,
        textColor: Int,
        degree: Float,
        margin: Float
    ): Bitmap {
        if (watermark.isNotEmpty().not() || watermark.isBlank()) return bitmap
        if (bitmap.isRecycled) return bitmap
        if (bitmap.width <= 0 || bitmap.height <= 0) return bitmap
        // Canvas(bitmap) draws into the bitmap's own pixels, so the bitmap must be mutable, and
        // the caller's bitmap itself gets the watermark.
        val canvas = Canvas(bitmap)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG) // 创建画笔
        paint.color = textColor // 设置绘制颜色

        paint.textSize = textSize // 设置绘制文字大小
        val bw = bitmap.width
        val bh = bitmap.height
        // Side of the square that gets tiled is the longer edge times the square root of 2. For
        // example, 1000x800 gives sqrt(2000000), about 1414, so the grid still covers the image
        // once it is rotated.
        val max = if (bw > bh) sqrt(bw * bw * 2f) else sqrt(bh * bh * 2f)
        val simplifyMax = max.toInt()
        // Shifts the origin before rotating. For 1000x800 with margin 10 the shift is
        // (1000-1414-10, 1414-1000+10) = (-424, 424).
        if (bw > bh) canvas.translate(bw - simplifyMax - margin, simplifyMax - bw + margin) //画布位移
        else canvas.translate(bh - simplifyMax - margin, simplifyMax - bh + margin) //画布位移
        canvas.rotate(-degree) // 画布翻转
        val rect = Rect()
        paint.getTextBounds(watermark, 0, watermark.length, rect)
        var x = 0f
        while (x <= simplifyMax) {
            var y = 0f
            var rowCount = 0
            // y is the text baseline, and every odd row starts half a text width further right,
            // which staggers the rows.
            while (y <= simplifyMax) {
                //绘制文字
                if (rowCount % 2 == 0) canvas.drawText(watermark, x, y, paint) else canvas.drawText(
                    watermark,
                    x + rect.width() / 2f,
                    y,
                    paint
                )
                y += margin + rect.height() // y轴递增
                rowCount++
            }
            x += rect.width() + margin // x轴递增
        }
        // Detaches the bitmap from the canvas before returning it.
        canvas.setBitmap(null)
        return bitmap
    }
}
