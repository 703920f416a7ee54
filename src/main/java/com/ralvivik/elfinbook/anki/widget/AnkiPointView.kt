/*
 * A small handle that reports drag distances in screen pixels to dragListener. Raw coordinates
 * keep the deltas independent of the view moving or of ancestor scaling. setPreviousTouchEvent
 * seeds the starting point when a gesture began on another view.
 */
package com.ralvivik.elfinbook.anki.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup

class AnkiPointView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : View(context, attrs) {

    var inDragging: Boolean = false

    private var previousRawX = 0f

    private var previousRawY = 0f

    var dragListener: ((dx: Float, dy: Float) -> Unit)? = null

    override fun draw(canvas: Canvas) {
        // 抵消外层容器的缩放，并按一半大小绘制
        val scale = 1 / ((((parent as? ViewGroup)?.parent as? ViewGroup)?.parent as? ViewGroup)?.scaleX ?: 1f)
        canvas.save()
        canvas.scale(scale * 0.5f, scale * 0.5f, width / 2f, height / 2f)
        super.draw(canvas)
        canvas.restore()
    }

    fun setPreviousTouchEvent(event: MotionEvent) {
        previousRawX = event.rawX
        previousRawY = event.rawY
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_MOVE,
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                // Delta from the last event, e.g. previous rawX 100 and now 112 gives dx 12;
                // ACTION_DOWN only records the position.
                val dx = event.rawX - previousRawX
                val dy = event.rawY - previousRawY
                dragListener?.invoke(dx, dy)
                if (event.action == MotionEvent.ACTION_UP || event.action == MotionEvent.ACTION_CANCEL) {
                    // Only cleared here; this view never sets it to true.
                    inDragging = false
                }
            }
        }
        previousRawX = event.rawX
        previousRawY = event.rawY
        return true
    }
}
