/*
 * Draws a square, circular progress ring: an optional thin outer border, a full background circle,
 * and an arc from the top whose sweep is progress's share of the min to max range. Each styling
 * setter and the progress setter ignores unchanged values and asks for a redraw through
 * invalidateView, so they can be called from any thread. The XML constructor reads the range,
 * progress, widths and colors from attributes. Only progress survives save and restore, through
 * SavedState.
 */
package com.ralvivik.elfinbook.ui.filemanage.viewmodel

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.os.Looper
import android.os.Parcel
import android.os.Parcelable
import android.util.AttributeSet
import android.view.View
import com.ralvivik.elfinbook.StyleableRes
import com.ralvivik.elfinbook.tools.CommonScreenUtils
import kotlin.math.max
import kotlin.math.min

class ImageProgressBar : View {

    /**
     * One Paint is shared by every arc in onDraw, so color and stroke width are set again before
     * each arc.
     */
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
    }

    /**
     * Reused bounds for the background and progress arcs, so onDraw does not build a new RectF
     * each frame.
     */
    private val arcBounds = RectF()

    private var minProgress = 0

    private var maxProgress = 100

    var bgColor = Color.WHITE
        set(value) {
            if (value != field) {
                field = value
                invalidateView()
            }
        }

    var strokeColor = Color.parseColor("#4409B5A4")
        set(value) {
            if (value != field) {
                field = value
                invalidateView()
            }
        }

    var progressColor = Color.parseColor("#FF09B5A4")
        set(value) {
            if (value != field) {
                field = value
                invalidateView()
            }
        }

    /**
     * Defaults to half of 1dp in pixels. Once the view has a width, the setter caps the value at
     * half the width, and it never lets the value go below zero.
     */
    var stokeWidth = CommonScreenUtils.dpToPx(context, 1f) shr 1
        set(value) {
            if (value != field) {
                field = max(0, if (width == 0) value else min(width shr 1, value))
                invalidateView()
            }
        }

    var progressWidth = CommonScreenUtils.dpToPx(context, 3f)
        set(value) {
            if (value != field) {
                field = if (value <= 0) 0 else value
                invalidateView()
            }
        }

    var progress = 0
        set(value) {
            // Clamped into minProgress..maxProgress, so with the default range 150 becomes 100 and
            // -5 becomes 0.
            val newValue = max(minProgress, min(maxProgress, value))
            if (field == newValue) return
            field = newValue
            invalidateView()
        }

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        if (attrs != null) {
            context.resources.obtainAttributes(attrs, StyleableRes.ImageProgressBar)?.run {
                // The range is read before progress, so setting progress clamps against the
                // attribute range; progress defaults to minProgress.
                maxProgress = getInt(1, maxProgress)
                minProgress = getInt(2, minProgress)
                progress = getInt(4, minProgress)
                stokeWidth = getDimensionPixelSize(7, stokeWidth)
                progressWidth = getDimensionPixelSize(5, progressWidth)
                strokeColor = getColor(6, strokeColor)
                progressColor = getColor(3, progressColor)
                bgColor = getColor(0, bgColor)
                recycle()
            }
        }
    }

    private fun invalidateView() {
        // invalidate() may only be called on the UI thread; postInvalidate() lets the setters run
        // on worker threads.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            invalidate()
        } else {
            postInvalidate()
        }
    }

    override fun onDraw(canvas: Canvas) {
        // With a border width, this draws a thin ring inset by stokeWidth and then a wider ring
        // inset by progressWidth + stokeWidth, both in strokeColor. For example, stokeWidth 2 and
        // progressWidth 6 give a 2px ring at inset 2 and an 8px ring at inset 8.
        if (stokeWidth != 0) {
            paint.color = strokeColor
            paint.strokeWidth = stokeWidth.toFloat()
            canvas.drawArc(stokeWidth.toFloat(), stokeWidth.toFloat(), width.toFloat() - stokeWidth, height.toFloat() - stokeWidth,
                    0f, 360f, false,
                    paint)
            paint.color = strokeColor
            val adjust = progressWidth.toFloat() + stokeWidth
            paint.strokeWidth = adjust
            canvas.drawArc(adjust, adjust, width.toFloat() - adjust, height.toFloat() - adjust, 0f, 360f, false, paint)
        }
        paint.color = bgColor
        paint.strokeWidth = progressWidth.toFloat() + stokeWidth
        paint.strokeCap = Paint.Cap.ROUND
        // The background and progress arcs use a stroke of progressWidth + stokeWidth, centered at
        // an inset of progressWidth - stokeWidth, which is 4 in the example above.
        val boundsAdjust = progressWidth - stokeWidth
        arcBounds.set(boundsAdjust.toFloat(), boundsAdjust.toFloat(),
                width.toFloat() - boundsAdjust, height.toFloat() - boundsAdjust)
        canvas.drawArc(arcBounds, 0f, 360f, false, paint)
        paint.color = progressColor
        // The sweep is the progress fraction of the range times 360, drawn clockwise from -90, the
        // top. Progress 25 in 0..100 gives 90 degrees, ending at the right.
        val degree = (progress - minProgress).toFloat() / (maxProgress - minProgress) * 360
        canvas.drawArc(arcBounds, -90f, degree, false, paint)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val width = MeasureSpec.getSize(widthMeasureSpec)
        // The height is forced to the measured width so the circle stays round.
        setMeasuredDimension(width, width)
    }

    /**
     * Only a SavedState carries progress; any other state goes to super unchanged.
     */
    override fun onRestoreInstanceState(state: Parcelable?) {
        (state as? SavedState)?.also {
            super.onRestoreInstanceState(it.superState)
            progress = it.progress
        } ?: super.onRestoreInstanceState(state)
    }

    override fun onSaveInstanceState(): Parcelable? {
        val parcelable = super.onSaveInstanceState()
        val state = SavedState(parcelable)
        state.progress = progress
        return state
    }

    /**
     * progress is written after the superclass fields and read back in the same order.
     */
    private class SavedState : BaseSavedState {
        var progress = 0

        constructor(superState: Parcelable?) : super(superState)

        constructor(source: Parcel) : super(source) {
            progress = source.readInt()
        }

        override fun writeToParcel(out: Parcel, flags: Int) {
            super.writeToParcel(out, flags)
            out.writeInt(progress)
        }

        class Creator : Parcelable.Creator<SavedState> {
            override fun createFromParcel(input: Parcel): SavedState {
                return SavedState(input)
            }

            override fun newArray(size: Int): Array<SavedState?> {
                return arrayOfNulls(size)
            }

        }

        companion object {
            @JvmField val CREATOR = Creator()
        }

    }
}
