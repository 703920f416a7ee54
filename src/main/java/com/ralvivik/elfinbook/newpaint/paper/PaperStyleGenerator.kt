/*
 * Draws ruled, dotted or grid paper patterns with one shared paint onto a bitmap, either the one
 * passed in or a new one of the size given to setSize. generate chooses the pattern by style code.
 * When needScale is set, it scales the canvas by the bitmap width divided by a reference width, so
 * the pattern keeps the same layout at any resolution. setSize must be called before generating
 * without a target, because width and height start at 0. generate is synchronized because calls
 * share the size fields and the paint's stroke width.
 */
package com.ralvivik.elfinbook.newpaint.paper

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import com.ralvivik.elfinbook.newpaint.constant.PConstant
import com.ralvivik.elfinbook.tools.Logger

object PaperStyleGenerator {


    private var width = 0
    private var height = 0
    private var gridSpacing = PConstant.minPenWidth
    private val paint = Paint().apply {
        color = 0xFFBCAFA1.toInt()
        strokeWidth = 1f
        isAntiAlias = true
        isFilterBitmap = true
        isDither = true
        style = Paint.Style.FILL
    }

    private fun drawDots(bitmap: Bitmap, canvas: Canvas, scale: Float) {
        // Dividing by scale keeps strokes near one bitmap pixel after the canvas is scaled; a
        // scale of 2 gives a stroke of 0.5.
        paint.strokeWidth = 1f/scale
        var w = PConstant.eraserIconRes - gridSpacing
        // The loops run to the canvas size divided by scale, which covers the whole bitmap in
        // reference units.
        while (w < canvas.width / scale) {
            var h = PConstant.stylusIconRes - gridSpacing
            while (h < canvas.height / scale) {
                canvas.drawCircle(w.toFloat(), h.toFloat(), 2.0f, paint)
                h += gridSpacing
            }
            w += gridSpacing
        }
    }

    private fun drawRuledLines(bitmap: Bitmap, canvas: Canvas, scale: Float) {
        val width = (canvas.width / scale)
        var h = 0
        // Lines stop 2 * stylusIconRes short of the bottom, matching the stylusIconRes offset used
        // at the top.
        while (h < canvas.height / scale - 2 * PConstant.stylusIconRes) {
            // The first and last lines are drawn twice as thick; a line counts as last when the
            // next one would pass the loop's limit.
            if (h == 0 || h + gridSpacing > canvas.height / scale - 2 * PConstant.stylusIconRes) {
                paint.strokeWidth = (2f/scale)
            } else {
                paint.strokeWidth = (1f/scale)
            }
            canvas.drawLine(
                PConstant.eraserIconRes.toFloat(),
                (h + PConstant.stylusIconRes).toFloat(),
                width - PConstant.eraserIconRes,
                (h + PConstant.stylusIconRes).toFloat(),
                paint
            )
            h += gridSpacing
        }
    }

    private fun drawGridLines(bitmap: Bitmap, canvas: Canvas, scale: Float) {
        paint.strokeWidth = (1f/scale)

        val width = (canvas.width / scale)
        // Horizontal lines start one spacing before the offset, while vertical lines start right
        // at theirs.
        var h = PConstant.stylusIconRes - gridSpacing
        while (h < canvas.height / scale) {
            canvas.drawLine(0f, h.toFloat(), width.toFloat(), h.toFloat(), paint)
            h += gridSpacing
        }
        var w = PConstant.eraserIconRes
        while (w < canvas.width / scale) {
            canvas.drawLine(w.toFloat(), 0f, w.toFloat(), canvas.height / scale, paint)
            w += gridSpacing
        }
    }

    @Synchronized
    fun generate(
        style: Int,
        targetBitmap: Bitmap? = null,
        needScale: Boolean = false,
        bgColor: Int = Color.WHITE,
        currentSelectSize: Int = 0
    ): Bitmap {
        val bm = targetBitmap ?: Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).also {
            it.eraseColor(bgColor)
        }
        val c = Canvas(bm)
        var scale = 1f
        if (needScale) {
            // An unknown size index returns the bitmap with no pattern drawn; a newly created
            // bitmap is then only filled with bgColor.
            val newSize = PConstant.ScreenSizeProvider.getSizePairByIndex(currentSelectSize) ?: return bm
            // For example, a 2000-pixel-wide bitmap with a reference width of 1000 gives a scale
            // of 2.
            scale = bm.width * 1f / newSize.first
            c.scale(scale, scale)
        }
        // Any other style code leaves only the background.
        when (style) {
            1 -> drawRuledLines(bm, c, scale)
            2 -> drawDots(bm, c, scale)
            3 -> drawGridLines(bm, c, scale)
        }
        if (!bm.isMutable){
            Logger.d("PaperStyleGenerator", "生成的图片不是可编辑的!!")
        }
        return bm
    }

    fun setSize(width: Int, height: Int) {
        this.width = width
        this.height = height
    }
}
