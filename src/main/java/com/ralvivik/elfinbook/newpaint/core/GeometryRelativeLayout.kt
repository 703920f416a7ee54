/*
 * A RelativeLayout that adds diagnostic logging around drawing, layout and measuring. Each
 * override first calls the superclass, so the layout behaves exactly like RelativeLayout. It then
 * logs the canvas, the layout bounds, or the decoded measure specs. Apart from the log output it
 * changes no state. The measure spec is decoded before the flag check, so the mode and size are
 * computed even when logging is off.
 */
package com.ralvivik.elfinbook.newpaint.core

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.util.Log
import android.widget.RelativeLayout
import com.ralvivik.elfinbook.newpaint.core.utils.ValidityUtils

class GeometryRelativeLayout : RelativeLayout {
    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr)

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Every log line is gated on StrokeSerializer.isEnabled, so these hooks stay
        // silent unless that flag is on.
        if (StrokeSerializer.isEnabled) {
            Log.i(TAG, "canvas = [" + canvas + "]")
        }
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

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // MeasureSpec packs a mode and a size into one int. Mode and size are extracted separately
        // so both can be logged, with the mode turned into a name by ValidityUtils.
        val widthMode = MeasureSpec.getMode(widthMeasureSpec)
        val widthSize = MeasureSpec.getSize(widthMeasureSpec)
        val heightMode = MeasureSpec.getMode(heightMeasureSpec)
        val heightSize = MeasureSpec.getSize(heightMeasureSpec)
        if (StrokeSerializer.isEnabled) {
            Log.i(
                TAG, "widthMeasureSpec = [widthMode : " + ValidityUtils
                    .measureSpecName(widthMode) + ", widthSize : " + widthSize + "], heightMeasureSpec = [heightMode : " + ValidityUtils
                    .measureSpecName(heightMode) + ", heightSize : " + heightSize + "]"
            )
        }
    }

    companion object {
        /**
         * Fixed tag shared by all three logging hooks.
         */
        private const val TAG = "GeometryRelativeLayout"
    }
}
