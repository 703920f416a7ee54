/*
 * Draws a draggable overlay: the whole view is filled with a translucent color, then a black
 * rectangle is painted over each view in rectViewList. Each rectangle's position comes from the
 * target's translation, mapped into this view's space. A single-finger drag moves the overlay
 * through its translation. The movement is divided by the parent's scale. When the finger lifts or
 * the gesture is cancelled, a view pushed too far away is animated back to its origin.
 */
package com.ralvivik.elfinbook.anki.widget

import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

class AnkiCoverView : View {

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    /**
     * Painted across the whole clipped area before any rectangle is drawn.
     */
    var bgColor = Color.parseColor("#4D0DCBB8")

    /**
     * Views to mask; each one's grandparent must be a View, because onDraw casts it.parent.parent
     * without a check.
     */
    var rectViewList = emptyList<View>()


    val mRectPaint = Paint().apply {
        style = Paint.Style.FILL_AND_STROKE
        color = Color.BLACK
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        canvas.clipRect(0f, 0f, width.toFloat(), height.toFloat())
        canvas.drawColor(bgColor)
        rectViewList.forEach {
            val parentView = it.parent.parent as View
            // Offset from this view's translation to the grandparent's, undone by this view's
            // scale: a target at 100, this view at 40, grandparent at 10 and scaleX 2 give 100 -
            // 30 / 2 = 85.
            val left = it.translationX - (translationX - parentView.translationX) / scaleX
            val top = it.translationY - (translationY - parentView.translationY) / scaleY

            val right =
                it.translationX + it.width - (translationX - parentView.translationX) / scaleX
            val bottom =
                it.translationY + it.height - (translationY - parentView.translationY) / scaleY
            canvas.drawRect(
                left,
                top,
                right,
                bottom,
                mRectPaint
            )
        }
    }

    /**
     * Raw screen position of the previous event; each move adds the delta since that event, not
     * since the down.
     */
    private var downRawX = 0f
    private var downRawY = 0f

    /**
     * Set when a second pointer appears and cleared on the next down, so the rest of that gesture
     * is ignored.
     */
    private var multiTouch = false

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (event.pointerCount > 1) {
            multiTouch = true
            return false
        }
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                multiTouch = false
            }

            MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                if (multiTouch) {
                    return false
                }
                // Raw deltas are screen pixels; dividing them by the parent's scale keeps the view
                // under the finger while the parent is zoomed.
                val dx = event.rawX - downRawX
                val dy = event.rawY - downRawY
                (parent as View).let {
                    translationX += dx / it.scaleX
                    translationY += dy / it.scaleY
                    if (event.action == MotionEvent.ACTION_UP || event.action == MotionEvent.ACTION_CANCEL) {
                        settleIfOffScreen()
                    }
                }
            }

            else -> {}
        }
        // Stored after every handled event, including the down, so the next move measures from
        // here.
        downRawX = event.rawX
        downRawY = event.rawY
        return true
    }

    /** 最顶层的background view不能移动到看不见，否则不能再拖回来 */
    private fun settleIfOffScreen() {
        val l = translationX
        val t = translationY
        // Only a translation beyond one full width or height on either side triggers the
        // animation; l = 500 with width 300 slides both axes together from 500 to 0.
        if (l < -width || l > width || t < -height || t > height) {
            ValueAnimator.ofFloat(1f, 0f).apply {
                addUpdateListener {
                    val n = it.animatedValue as Float
                    translationX = l * n
                    translationY = t * n
                }
            }.start()
        }
    }

    /**
     * Repaints because the rectangles drawn in onDraw depend on this view's translation;
     * setTranslationX is not overridden.
     */
    override fun setTranslationY(translationY: Float) {
        super.setTranslationY(translationY)
        invalidate()
    }

}
