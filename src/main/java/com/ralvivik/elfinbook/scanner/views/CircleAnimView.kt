/*
 * Draws a filled circle whose radius pulses between minFraction of the half-width and the full
 * half-width. The pulse is driven by a ValueAnimator that reverses forever. The running flag
 * records that animation was requested: detaching cancels the animator but keeps the flag, and
 * reattaching restarts it. setDuration restarts the animation, while colour and minimum fraction
 * take effect on the next redraw.
 */
package com.ralvivik.elfinbook.scanner.views

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import androidx.annotation.ColorInt

/**
 * 绘制一个扩散的圆形动画。
 */
class CircleAnimView : View {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var fraction: Float = 1f
    private var minFraction: Float = .7f
    /**
     * Teal with an alpha of 0x88.
     */
    private var color = Color.parseColor("#880dcbb8")
    private var duration: Long = 1000L
    private var running = false
    private var animator: ValueAnimator? = null

    constructor(context: Context) : super(context, null, 0)
    constructor(context: Context, attribute: AttributeSet?) : super(context, attribute)

    fun stop() {
        animator?.cancel()
        animator = null
        running = false
        fraction = 1f
    }

    fun start() {
        running = true
        // Calling start while already animating does nothing. With a duration of 0, running
        // becomes true but no animator is built, so the circle stays at full size.
        if (animator == null && duration > 0) {
            animator = ValueAnimator.ofFloat(0.0f, 1.0f).apply {
                duration = this@CircleAnimView.duration
                repeatMode = ValueAnimator.REVERSE
                repeatCount = ValueAnimator.INFINITE
                addUpdateListener {
                    // With REVERSE the fraction runs 0 to 1 and then back to 0.
                    this@CircleAnimView.fraction = it.animatedFraction
                    this@CircleAnimView.invalidate()
                }
                start()
            }
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        fraction = 1f
        if (running) {
            start()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        if (running) {
            // stop clears running, so it is set back here and onAttachedToWindow restarts the
            // animation.
            stop()
            running = true
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The height spec is passed for both dimensions, so the width is measured from the height
        // constraint too.
        super.onMeasure(heightMeasureSpec, heightMeasureSpec)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        paint.color = color
        // For a width of 100 and minFraction 0.7, the radius is 35 at fraction 0 and 50 at
        // fraction 1.
        canvas.drawCircle(
            width / 2.0f,
            height / 2.0f,
            0.5f * width * (minFraction + (1.0f - minFraction) * fraction),
            paint,
        )
    }

    /**
     * This does not invalidate, so the new colour shows only on the next redraw.
     */
    fun setColor(@ColorInt color: Int) {
        this.color = color
    }

    fun setDuration(millis: Long) {
        // Negative values become 0, which leaves the view flagged running but with no animator.
        duration = millis.coerceAtLeast(0)
        stop()
        start()
    }

    fun setMinFraction(minFraction: Float) {
        this.minFraction = minFraction
    }
}
