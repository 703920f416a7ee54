/*
 * Draws a card border through RoundRectBorder, then, only while mode is 0, draws the text four
 * times in a rotated row. The text is sized and inset from the shorter edge and spaced from the
 * longer edge. The canvas is saved before the rotation and restored afterwards, so later drawing
 * is not rotated.
 */
package com.ralvivik.elfinbook.scanner.views

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import androidx.annotation.ColorInt

/**
 * Drawer for displaying text on a border with a specified
 * mode, color, and padding.
 */
class TextBorderDrawer(@ColorInt private val borderColor: Int, paddingStart: Float, paddingTop: Float) :
    CertificateBorder.Drawer {


    private val cardBorderDrawer = RoundRectBorder(borderColor, paddingStart, paddingTop)
    var mode: Int = 0

    private val paint: Paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = borderColor
        textAlign = Paint.Align.LEFT
    }

    private val bounds = Rect()

    private val watermarkText = "8888"
    private val verticalOffsetRatio = 0.27466667f
    private val horizontalGapRatio = 0.06f
    /**
     * Text size scales with the shorter edge against 375; for example, a shorter edge of 750 gives
     * 56.
     */
    private val textSizeBase = 28f
    override fun draw(canvas: Canvas, width: Int, height: Int) {
        cardBorderDrawer.draw(canvas, width, height)
        if (mode != 0) return
        val shorter = if (width > height) height else width
        val longer = if (width > height) width else height
        val offestY = shorter * verticalOffsetRatio //edge offset
        val gap = longer * horizontalGapRatio
        val actualTextSize =  textSizeBase * (shorter / 375f)
        paint.textSize = actualTextSize

        paint.getTextBounds(watermarkText, 0, watermarkText.length, bounds)
        canvas.save()
        // After a 90° rotation, the x axis runs down the view's height and negative y points into
        // the view from its left edge. Drawing at y = -offestY therefore places the baseline
        // offestY in from the left.
        canvas.rotate(90f)
        // This centres the row along the height: four text widths plus three gaps. Example in a
        // 600 × 1000 view: the gap is 60, and with a measured width of 100, x = (1000 − 580) / 2 =
        // 210.
        val x = (height - (bounds.width() * 4 + gap * 3)).times(0.5f)
        canvas.drawText(watermarkText, x, -offestY, paint)
        canvas.drawText(watermarkText, x + bounds.width() + gap, -offestY, paint)
        canvas.drawText(watermarkText, x + (bounds.width() + gap) * 2, -offestY, paint)
        canvas.drawText(watermarkText, x + (bounds.width() + gap) * 3, -offestY, paint)
        canvas.restore()
    }
}
