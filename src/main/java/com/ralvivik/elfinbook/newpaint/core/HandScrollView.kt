/*
 * A ScrollView that controls when it takes touch streams away from its children. When
 * PConstant.penCursorEnabled is off, it never intercepts. When the flag is on, it also declines to
 * intercept when the first pointer is a stylus, so pen strokes reach the drawing view instead of
 * scrolling the page. Every other case uses ScrollView's normal interception.
 */
package com.ralvivik.elfinbook.newpaint.core

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.MotionEvent
import android.widget.ScrollView
import com.ralvivik.elfinbook.newpaint.constant.PConstant

class HandScrollView : ScrollView {
    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(
        context: Context,
        attrs: AttributeSet,
        defStyle: Int
    ) : super(context, attrs, defStyle)

    override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
        if (!PConstant.penCursorEnabled) {
            return false
        }

        // Only pointer index 0 is checked. A stylus arriving as a second pointer does not trigger
        // this branch.
        val toolType = event.getToolType(0)
        // 工具类型为stylus时 禁止系统滑动
        if (toolType == MotionEvent.TOOL_TYPE_STYLUS) {
            if (StrokeSerializer.isEnabled) {
                Log.i(TAG, "onInterceptTouchEvent() >>> toolType == TOOL_TYPE_STYLUS")
            }
            return false
        }
        return super.onInterceptTouchEvent(event)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)
        if (StrokeSerializer.isEnabled) {
            Log.i(
                TAG,
                "changed = [" + changed + "], l = [" + l + "], t = [" + t + "], r = [" + r + "], b = [" + b + "]"
            )
        }
    }

    companion object {
        private val TAG = HandScrollView::class.java.simpleName
    }
}
