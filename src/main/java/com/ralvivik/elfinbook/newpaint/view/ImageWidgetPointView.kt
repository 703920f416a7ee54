/*
 * A small handle view that reports finger movement as raw screen-coordinate deltas and draws
 * itself at half size, compensating for an ancestor's zoom. Each delta is measured from the last
 * stored raw position, so callers seed that position with setPreviousTouchEvent when a drag begins
 * elsewhere.
 */
package com.ralvivik.elfinbook.newpaint.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup

class ImageWidgetPointView : View {
    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
    }

    private var previousRawX = 0f
    private var previousRawY = 0f

    var inDragging = false
    var dragListener: ((Float, Float) -> Unit)? = null

    override fun draw(canvas: Canvas) {
        // If the ViewGroup three levels up has scaleX 2, then scale is 0.5 and drawing uses 0.25
        // about the centre, so the handle keeps its on-screen size as that ancestor zooms.
        val group = ((parent as? ViewGroup)?.parent as? ViewGroup)?.parent as? ViewGroup
        val scale = 1f / (group?.scaleX ?: 1f)
        canvas.save()
        canvas.scale(0.5f * scale, 0.5f * scale, width / 2f, height / 2f)
        super.draw(canvas)
        canvas.restore()
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                // ACTION_DOWN only records the position; raw coordinates keep the deltas
                // independent of this view moving.
                val dx = event.rawX - previousRawX
                val dy = event.rawY - previousRawY
                dragListener?.invoke(dx, dy)
                if (event.action == MotionEvent.ACTION_UP || event.action == MotionEvent.ACTION_CANCEL) {
                    inDragging = false
                }
            }
        }
        previousRawX = event.rawX
        previousRawY = event.rawY
        return true
    }

    fun setPreviousTouchEvent(motionEvent: MotionEvent) {
        previousRawX = motionEvent.rawX
        previousRawY = motionEvent.rawY
    }
}
