/*
 * Draws a segmented-control style indicator on top of SimpleIndicator: a rounded background, a
 * rounded highlight pill and a centered title for each slot. The overridden onDraw paints the
 * background first, and the base class then draws the normal titles, the highlight and the
 * selected titles over it through the hooks implemented here. One text paint is shared by both
 * title kinds, so each hook sets its color before drawing. The color properties call invalidate,
 * so assigning one redraws the view.
 */
package com.ralvivik.elfinbook.ui.user.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.util.AttributeSet
import android.util.TypedValue

class IOSIndicator: SimpleIndicator {
    var bgColor: Int = Color.WHITE
        set(value) {
            field = value
            invalidate()
        }
    var normalTextColor: Int = Color.WHITE
        set(value) {
            field = value
            invalidate()
        }
    var selectedTextColor: Int = Color.parseColor("#222222")
        set(value) {
            field = value
            invalidate()
        }

    /**
     * When no generator is set, titles fall back to "index:" followed by the position.
     */
    private var titleGenerator: ((position: Int) -> String)? = null

    fun setTitleGenerator(generator: (position: Int) -> String) {
        titleGenerator = generator
    }

    constructor(context: Context) : super(context, null)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    private val backgroundPaint =
        Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.FILL
        }

    private val indicatorPaint =
        Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = Color.WHITE
            style = Paint.Style.FILL
        }

    private val textPaint =
        Paint(Paint.ANTI_ALIAS_FLAG).apply {
            textAlign = Paint.Align.CENTER
            // The 14sp size is converted to pixels with the current display metrics.
            textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14f, context.resources.displayMetrics)
        }

    private fun drawTitle(canvas: Canvas, position: Int, itemWidth: Int, itemHeight: Int) {
        // The canvas arrives translated only horizontally, so this y is in view coordinates; for
        // example, itemHeight 40 and paddingTop 8 give 24.
        val middleLine = (itemHeight + paddingTop) shr 1
        val fontMetrics = textPaint.fontMetrics
        // Shifts the baseline so the font's top-to-bottom box is centered on middleLine; with top
        // -15 and bottom 4 the baseline sits 5.5 px below it.
        val baseLine =
            middleLine + (fontMetrics.bottom - fontMetrics.top) / 2 - fontMetrics.bottom
        val text = titleGenerator?.invoke(position) ?: "index:$position"
        // With CENTER alignment, half the slot width centers the text, because the base class has
        // already translated the canvas to the slot's left edge.
        canvas.drawText(text, (itemWidth shr 1).toFloat(), baseLine, textPaint)
    }

    override fun drawHighlight(canvas: Canvas, highlightWidth: Int, highlightHeight: Int) {
        val indicatorHeight = highlightHeight.toFloat()
        // The inset is 20% of the highlight height but never below 2 px; a height of 40 gives 8 px
        // on each side, 4 px at the top and none at the bottom.
        val hOffset = kotlin.math.max(2f, indicatorHeight * 0.2f)
        val rectF =
            RectF(0f + hOffset, 0f + hOffset * 0.5f, highlightWidth - hOffset,
                indicatorHeight
            )
        // The corner radius comes from the whole view's height, not from the highlight rectangle.
        val cornerRadius = height * 0.2f
        canvas.drawRoundRect(rectF, cornerRadius, cornerRadius, indicatorPaint)
    }

    override fun drawSelectedText(
        canvas: Canvas,
        position: Int,
        itemWidth: Int,
        itemHeight: Int
    ) {
        // The paint is shared with drawNormalText, so the color must be set on every call.
        textPaint.color = selectedTextColor
        drawTitle(canvas, position, itemWidth, itemHeight)
    }

    override fun drawNormalText(canvas: Canvas, position: Int, itemWidth: Int, itemHeight: Int) {
        textPaint.color = normalTextColor
        drawTitle(canvas, position, itemWidth, itemHeight)
    }

    /**
     * These fixed 16 px insets shrink the clip the base class uses for selected titles on every
     * side.
     */
    override fun applyItemOffset(outOffset: Rect) {
        outOffset.left = 16
        outOffset.right = 16
        outOffset.top = 16
        outOffset.bottom = 16
    }

    override fun onDraw(canvas: Canvas) {
        // The background is drawn before super.onDraw so the items land on top of it; it stops at
        // the bottom padding and uses a radius of 30% of the height.
        backgroundPaint.color = bgColor
        val radius = height * 0.3f
        canvas.drawRoundRect(0f, 0f, width.toFloat(), height.toFloat() - paddingBottom, radius, radius, backgroundPaint)
        super.onDraw(canvas)
    }
}
