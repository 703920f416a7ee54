/*
 * Draws a pie of equal wedges, one per color in colorList. When colorList is empty it draws the
 * six default colors and covers them with a white disc inset by 2 dp, leaving a thin colored ring.
 * Setting colorList requests a redraw.
 */
package com.ralvivik.elfinbook.anki.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import com.ralvivik.elfinbook.Injector
import com.ralvivik.elfinbook.tools.DensityUtils

class SectionColorView : View {
    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        mPaint.style = Paint.Style.FILL
    }

    companion object {
        private val defaultColors = listOf(
            0xFFF5647E.toInt(),
            0xFFFF8E46.toInt(),
            0xFFFFF24D.toInt(),
            0xFF40EA50.toInt(),
            0xFF3095EB.toInt(),
            0xFF6B4AC5.toInt(),
        )

        /**
         * Computed once from the application context when the companion is first used.
         */
        private val centerPadding: Float = DensityUtils.dipToPx(Injector.provideAppContext(), 2f)
    }

    val mPaint = Paint()

    /**
     * The float-coordinate drawArc and drawOval overloads need API 21.
     */
    @SuppressLint("NewApi")
    private fun drawColorSlices(canvas: Canvas, colors: List<Int>) {
        colors.forEachIndexed { index, color ->
            mPaint.color = color
            // Each wedge spans 360 / n degrees; with 4 colors, index 2 starts at 180 degrees and
            // spans 90, and useCenter = true fills it to the center.
            canvas.drawArc(0f,
                0f,
                width.toFloat(),
                height.toFloat(),
                index * 360f / colors.size,
                360f / colors.size,
                true,
                mPaint)
        }
    }

    @SuppressLint("NewApi")
    override fun draw(canvas: Canvas) {
        super.draw(canvas)
        if (colorList.isEmpty()) {
            drawColorSlices(canvas, defaultColors)
            mPaint.color = Color.WHITE
            // Drawn after the wedges so it covers all but a 2 dp rim.
            canvas.drawOval(centerPadding, centerPadding,
                width - centerPadding, height - centerPadding, mPaint)
        } else {
            drawColorSlices(canvas, colorList)
        }
    }

    /**
     * The setter calls invalidate, so assigning a new list redraws the view.
     */
    var colorList: List<Int> = mutableListOf()
        set(value) {
            field = value
            invalidate()
        }
}
