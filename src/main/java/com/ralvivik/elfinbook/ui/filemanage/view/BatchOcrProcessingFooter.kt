/*
 * Draws a placeholder of stacked rounded rows with a light band sweeping across them, looping
 * every two seconds while attached. Each animator frame stores its value and invalidates.
 * onSizeChanged builds the band's gradient. onDraw paints the rows with the plain paint, then the
 * band with the same paint carrying that gradient.
 */
package com.ralvivik.elfinbook.ui.filemanage.view

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.Shader
import android.util.AttributeSet
import android.view.View
import com.ralvivik.elfinbook.R

class BatchOcrProcessingFooter @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attributeSet, defStyleAttr) {
    /**
     * Starting at -0.3 lets the band slide in from the left of the content.
     */
    private val animator = ValueAnimator.ofFloat(-0.3f, 1f).apply {
        duration = 2000
        repeatCount = ValueAnimator.INFINITE
    }
    private val matrix = Matrix()
    private val bounds = Rect()
    private val paint = Paint().apply {
        isAntiAlias = true
        style = Paint.Style.FILL
    }
    private var animatedFraction = 0f
    private var gradient: LinearGradient? = null
    private var itemHeight = 0
    private var itemSpacing = 0

    init {
        context.obtainStyledAttributes(attributeSet, R.styleable.BatchOcrProcessingFooter).let { ty ->
            itemHeight = ty.getDimensionPixelSize(2, 30)
            itemSpacing = ty.getDimensionPixelSize(1, 20)
            paint.color = ty.getColor(0, Color.parseColor("#D7D7D7"))
            ty.recycle()
        }
        animator.addUpdateListener {
            animatedFraction = it.animatedValue as Float
            invalidate()
        }
    }

    override fun onAttachedToWindow() {
        animator.start()
        super.onAttachedToWindow()
    }

    override fun onDetachedFromWindow() {
        animator.cancel()
        super.onDetachedFromWindow()
    }

    override fun onDraw(canvas: Canvas) {
        bounds.set(
            paddingLeft,
            paddingTop,
            width - paddingRight,
            height - paddingBottom
        )
        var itemTop = paddingTop
        // The paint still carries last frame's gradient, so clearing it keeps the rows flat.
        paint.shader = null
        // With no padding, height 100, rows of 30 and gaps of 20, rows start at 0 and 50; the last
        // row may run past the bottom.
        while (itemTop < bounds.bottom) {
            // The first row is drawn shorter than the others
            val itemEnd =
                if (itemTop == paddingTop) bounds.right.toFloat() * 0.65f
                else bounds.right.toFloat()
            canvas.drawRoundRect(
                bounds.left.toFloat(),
                itemTop.toFloat(),
                itemEnd,
                (itemTop + itemHeight).toFloat(),
                5f,
                5f,
                paint
            )
            itemTop += (itemSpacing + itemHeight)
        }

        // This is null before the first size change, so no band is drawn until then.
        gradient?.let { gradient ->
            val start = paddingLeft + bounds.width() * animatedFraction
            // This moves the ramp so it starts where the band does.
            matrix.setTranslate(start, 0f)
            gradient.setLocalMatrix(matrix)
            paint.shader = gradient
            canvas.drawRect(
                start,
                bounds.top.toFloat(),
                start + bounds.width() * 130f / 335f,
                bounds.bottom.toFloat(),
                paint
            )
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // The gradient spans 130/335 of the content width, matching the band, so one fade-in and
        // fade-out ramp fills it.
        gradient = LinearGradient(
            0f,
            (h - paddingTop - paddingBottom).toFloat() / 2,
            (w - paddingLeft - paddingRight).toFloat() * 130f / 335f,
            (h - paddingTop - paddingBottom).toFloat() / 2,
            intArrayOf(
                Color.parseColor("#00D7D7D7"),
                Color.parseColor("#90F1F1F1"),
                Color.parseColor("#00D7D7D7"),
            ),
            null,
            Shader.TileMode.REPEAT
        )
    }
}
