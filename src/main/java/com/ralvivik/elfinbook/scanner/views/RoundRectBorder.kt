/*
 * Strokes one rounded rectangle inset from the edges of the drawing area, refilling a reused RectF
 * on each draw.
 */
package com.ralvivik.elfinbook.scanner.views

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF

class RoundRectBorder(private val strokeColor: Int, private val strokeWidth: Float, private val cornerRadius: Float) :
    CertificateBorder.Drawer {

    private val paint: Paint

    private val insetXRatio = 0.112f
    private val insetYRatio = 0.038f

    /**
     * All four edges are overwritten on every draw, so no earlier values remain.
     */
    private val rect = RectF()

    private val frameWidthRatio = 0.6015625f
    private val frameAspectRatio = 0.63203466f

    init {
        val p = Paint(Paint.ANTI_ALIAS_FLAG)
        p.style = Paint.Style.STROKE
        p.strokeWidth = strokeWidth
        p.color = strokeColor
        this.paint = p
    }

    override fun draw(canvas: Canvas, width: Int, height: Int) {
        // The horizontal inset comes from the shorter side and the vertical inset from the longer
        // side. For example, 1000x600 gives a rect from x 67.2 to 932.8 and y 38 to 562.
        val insetX = (if (width > height) height else width) * insetXRatio
        val insetY = (if (width > height) width else height) * insetYRatio

        rect.left = insetX
        rect.right = (width - insetX)
        rect.top = insetY
        rect.bottom = (height - insetY)

        // The same radius is used on both axes, so the corners are circular arcs.
        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint)
    }
}
