/*
 * Draws a white ring, 3 dp thick, that hugs the edge of the view. Every constructor runs
 * setupPaint. onMeasure grows the view by one stroke width, onSizeChanged turns the final width
 * into center and radius, and onDraw strokes the circle with them.
 */
package com.ralvivik.elfinbook.puzzleWord.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import com.ralvivik.elfinbook.tools.CommonScreenUtils

class IconBgView : View {
    companion object {
    }

    private var strokeWidth = 0
    private val strokePaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val fillPaint = Paint(Paint.ANTI_ALIAS_FLAG)

    private var center = 0f
    private var radius = 0f


    constructor(context: Context) : super(context) {
        setupPaint(context)
    }

    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet) {
        setupPaint(context)
    }

    constructor(context: Context, attributeSet: AttributeSet, defaultAttrs: Int) : super(
        context,
        attributeSet,
        defaultAttrs
    ) {
        setupPaint(context)
    }

    private fun setupPaint(context: Context) {
        setLayerType(LAYER_TYPE_SOFTWARE, null)

        strokeWidth = CommonScreenUtils.dp2px(context, 3f)
        strokePaint.apply {
            color = Color.WHITE
            style = Paint.Style.STROKE
            strokeWidth = this@IconBgView.strokeWidth.toFloat()
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Both coordinates come from the width, so the ring is centered only while the width
        // equals the height.
        canvas!!.drawCircle(center, center, radius, strokePaint)
    }


    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val wSize = MeasureSpec.getSize(widthMeasureSpec)
        val hSize = MeasureSpec.getSize(heightMeasureSpec)
        // Example: if dp2px gives 6 px and both specs hold 100 px, the view measures 106 by 106.
        setMeasuredDimension(wSize + strokeWidth, hSize + strokeWidth)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        center = w / 2f
        // Taking off half the stroke puts the stroke's outer edge on the view edge. For w = 106
        // and a 6 px stroke, center is 53 and radius is 50.
        radius = center - strokeWidth / 2f
    }
}
