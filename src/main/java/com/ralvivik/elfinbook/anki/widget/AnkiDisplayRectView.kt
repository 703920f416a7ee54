/*
 * Positions and sizes a view from a Rect in unscaled units multiplied by scale, using translation
 * for the offset and layout params for the size. The view measures as zero until scale is set. Its
 * background is either plain white or a drawable resource. When canClickHide is on, a tap that
 * moves no more than 5 raw pixels on either axis flips the selection state, and larger moves are
 * passed on.
 */
package com.ralvivik.elfinbook.anki.widget

import android.content.Context
import android.graphics.Color
import android.graphics.Rect
import android.util.AttributeSet
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewParent
import kotlin.math.abs

class AnkiDisplayRectView : View {

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        setWhiteMode(false)
    }

    var canClickHide = false

    /**
     * Setting rect or scale relays out only when the value changes, and adjustSize does nothing
     * until both are non-null.
     */
    var rect: Rect? = null
        set(value) {
            if (field != value) {
                field = value
                adjustSize()
            }
        }
    var scale: Float? = null
        set(value) {
            if (field != value) {
                field = value
                adjustSize()
            }
        }

    private fun adjustSize() {
        applyToScaledRect { rect, scale ->
            Log.d("AnkiDisplayRectView", "  scale:$scale, nScale:${getParentScale()}")
            // A rect of (10, 20, 110, 70) at scale 2 gives translation (20, 40) and a size of 200
            // x 100.
            translationX = rect.left * scale
            translationY = rect.top * scale
            // layoutParams is read directly, so the view needs layout params by the time both
            // values are set.
            layoutParams.width = (rect.width() * scale).toInt()
            layoutParams.height = (rect.height() * scale).toInt()
            requestLayout()
        }
    }

    /**
     * Starts true and isSelected is set to its inverse, so the first tap makes selected false and
     * isSelected true.
     */
    private var selected = true

    fun setWhiteMode(white: Boolean) {
        if(white) {
            setBackgroundColor(Color.WHITE)
        }else {
            setBackgroundResource(com.ralvivik.elfinbook.R.drawable.shape_aki_black_mode)
        }
    }

    private fun applyToScaledRect(block: (Rect, Float) -> Unit) {
        val rect = rect
        val scale = scale
        if (rect == null || scale == null) return
        block(rect, scale)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Takes no space while scale is unset, even if rect is set.
        if (scale == null) {
            setMeasuredDimension(0, 0)
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (canClickHide) {
            return handleTouch(event)
        }
        return super.onTouchEvent(event)
    }

    /**
     * Walks up the ancestors to the first AnkiEditView and returns its scaleX, or 1 if there is
     * none.
     */
    private fun getParentScale(): Float {
        var scale = 1f
        var parent: ViewParent? = parent
        while (parent is ViewGroup) {
            if (parent is AnkiEditView) {
                scale = parent.scaleX
                break
            }
            parent = parent.parent
        }
        return scale
    }

    private var downRawX = 0f
    private var downRawY = 0f
    private var rawX = 0f
    private var rawY = 0f

    private fun handleTouch(event: MotionEvent): Boolean {
        if (event.pointerCount > 1) {
            return false
        }
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                downRawX = event.rawX
                downRawY = event.rawY
                return true
            }

            MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                rawX = event.rawX
                rawY = event.rawY
                // Any drift beyond 5 raw pixels since the down ends the tap and returns false.
                if(abs(rawX-downRawX) > 5 || abs(rawY-downRawY) > 5) {
                    return false
                }

                // Moves and cancels within that range are consumed; only the up toggles the state.
                if(event.action !=  MotionEvent.ACTION_UP) return true
                selected = !selected
                isSelected = !selected
                return true
            }
        }
        return false
    }
}
