/*
 * Draws one filled, anti-aliased black circle of adjustable radius, centered on a point that sits
 * half the measured width in from both the left and the top edges.
 */
package com.ralvivik.elfinbook.anki.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

class AnkiCircleView : View {
    /**
     * Half the measured width, set in onMeasure and used as both the x and y shift in onDraw; a
     * 40px-wide view puts the center at (20, 20).
     */
    private var centerOffset = 0
    private var radius = 2f

    fun getRadius(): Float = radius

    /**
     * Redraws on every call, even when the value is unchanged.
     */
    fun setRadius(value: Float) {
        radius = value
        invalidate()
    }

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.BLACK
        style = Paint.Style.FILL
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Moves the origin so the circle drawn at (0, 0) lands at the offset point; the view's
        // height plays no part.
        canvas.translate(centerOffset.toFloat(), centerOffset.toFloat())
        canvas.drawCircle(0f, 0f, radius, paint)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        centerOffset = MeasureSpec.getSize(widthMeasureSpec) / 2
    }

}
