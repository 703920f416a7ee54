/*
 * Draws the corner marks through a wrapped CornerBorder with its own stroke width, then a dashed
 * horizontal line across the vertical middle.
 */
package com.ralvivik.elfinbook.scanner.views

import android.graphics.Canvas
import android.graphics.DashPathEffect
import android.graphics.Paint

class DashedCornerBorder(private val strokeColor: Int, cornerStrokeWidth: Float, private val strokeWidth: Float) :
    CertificateBorder.Drawer {

    private val paint: Paint

    private val cornerBorder = CornerBorder(strokeColor, cornerStrokeWidth)

    private val insetRatio = 0.07f

    init {
        val p = Paint(Paint.ANTI_ALIAS_FLAG)
        p.style = Paint.Style.STROKE
        p.strokeWidth = strokeWidth
        p.color = strokeColor
        p.strokeCap = Paint.Cap.BUTT
        // The dash pattern is 8 pixels drawn, 8 skipped, starting at phase 0.
        p.pathEffect = DashPathEffect(floatArrayOf(8f, 8f), 0f)
        this.paint = p
    }

    override fun draw(canvas: Canvas, width: Int, height: Int) {
        cornerBorder.draw(canvas, width, height)

        // This inset comes from the longer side. For example, 1000x600 gives 70, so the line runs
        // from x 49 to 951 at y 300.
        val insetX = (if (width > height) width else height) * insetRatio
        val startLineY = height * 0.5f

        canvas.drawLine(insetX * 0.7f, startLineY, (width - insetX * 0.7f), startLineY, paint)
    }
}
