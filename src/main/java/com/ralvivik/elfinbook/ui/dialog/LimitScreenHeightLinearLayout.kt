/*
 * A LinearLayout whose measured height can be capped at a fraction of the display height. The
 * fraction comes from the first attribute of its styleable at inflation or from setMaxPercent at
 * runtime, and both clamp it to 0..1. onMeasure applies it by rewriting the height spec before
 * LinearLayout measures, and null means no cap.
 */
package com.ralvivik.elfinbook.ui.dialog

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import com.ralvivik.elfinbook.StyleableRes
import com.ralvivik.elfinbook.ui.dialog.base.DisplayUtils

class LimitScreenHeightLinearLayout : LinearLayout {
    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        if (attrs != null) {
            val resources = context.resources
            val array = resources.obtainAttributes(attrs, StyleableRes.LimitScreenHeightLinearLayout)
            val percent = array.getFloat(0, -1f)
            // -1 means the attribute is not set
            if (percent != -1f) {
                // For example, 1.5 becomes 1, -0.2 becomes 0 and 0.7 stays 0.7, while exactly -1
                // is read as unset and leaves no cap.
                this.maxHeightPercent = if (percent > 1) 1f else if (percent < 0) 0f else percent
            }
            array.recycle()
        }
    }

    /**
     * Only the clamping paths assign this, so a non-null value always lies within 0..1.
     */
    private var maxHeightPercent: Float? = null

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        if (maxHeightPercent != null) {
            // Display height 2000px at 0.6 gives 1200px. The parent's mode is kept and its size is
            // capped at this height; an unspecified parent becomes AT_MOST this height.
            val maxHeight = (DisplayUtils.getDisplayHeight(context) * maxHeightPercent!!).toInt()
            val specMode = MeasureSpec.getMode(heightMeasureSpec)
            val specSize = MeasureSpec.getSize(heightMeasureSpec)
            val limitedSpec = if (specMode == MeasureSpec.UNSPECIFIED) {
                MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST)
            } else {
                // For example, EXACTLY 1500px with a 1200px cap becomes EXACTLY 1200px, while
                // AT_MOST 900px stays 900px.
                MeasureSpec.makeMeasureSpec(minOf(specSize, maxHeight), specMode)
            }
            super.onMeasure(widthMeasureSpec, limitedSpec)
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        }
    }

    /**
     * This uses the same clamp as the constructor, and null removes the cap; requestLayout makes
     * the new limit apply on the next measure pass.
     */
    fun setMaxPercent(maxHeightPercent: Float?) {
        this.maxHeightPercent = if (maxHeightPercent != null) {
            if (maxHeightPercent > 1) 1f else if (maxHeightPercent < 0) 0f else maxHeightPercent
        } else {
            null
        }

        requestLayout()
    }
}
