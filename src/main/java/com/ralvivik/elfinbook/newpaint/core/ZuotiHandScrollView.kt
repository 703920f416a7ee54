/*
 * A ScrollView that leaves stylus touches to its children. If the first pointer is a stylus, it
 * reports pen type to the callback and does not intercept. Otherwise it reports finger type and
 * intercepts as a normal ScrollView would. Layout bounds are logged when
 * StrokeSerializer.isEnabled is true.
 */
package com.ralvivik.elfinbook.newpaint.core

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.MotionEvent
import android.widget.ScrollView

class ZuotiHandScrollView : ScrollView {
    interface ScrollCallback {
        fun onTouchTypeChanged(touchType: Int, extra: Any?)
    }

    /**
     * Optional; it is notified on every intercept check, not only when the tool type changes.
     */
    var callback : ScrollCallback? = null
    constructor(context: Context?) : super(context)
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)
    @SuppressLint("NewApi")
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        // Only pointer index 0 is checked, so a multi-touch gesture is classified by its first
        // pointer.
        return if (ev.getToolType(0) == MotionEvent.TOOL_TYPE_STYLUS) {
            if(StrokeSerializer.isEnabled){
                Log.i(TAG, "onInterceptTouchEvent() >>> toolType == TOOL_TYPE_STYLUS")
            }
            callback?.onTouchTypeChanged(TOUCH_TYPE_PEN, null)
            false
        } else {
            callback?.onTouchTypeChanged(TOUCH_TYPE_FINGER, null)
            super.onInterceptTouchEvent(ev)
        }
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)
        if(StrokeSerializer.isEnabled){
            Log.i(
                TAG,
                "changed = [" + changed + "], l = [" + l + "], t = [" + t + "], r = [" + r + "], b = [" + b + "]"
            )
        }
    }

    companion object {
        private const val TAG = "ZuotiHandScrollView"
        private const val TOUCH_TYPE_FINGER = 0
        private const val TOUCH_TYPE_PEN = 1
    }
}
