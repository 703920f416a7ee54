/*
 * A CardView whose height can be fixed as a fraction of its measured width, read from a layout
 * attribute when the view is constructed; without that attribute it measures like a plain
 * CardView.
 */
package com.ralvivik.elfinbook.ui.filemanage.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import androidx.cardview.widget.CardView
import com.ralvivik.elfinbook.StyleableRes
import com.ralvivik.elfinbook.tools.Logger
import kotlin.math.max
import kotlin.math.round

class ScaleHeightByWidthCardView constructor(context: Context, attrs: AttributeSet?, defStyle: Int) :
    CardView(context, attrs, defStyle) {
    /**
     * -1 means no ratio is set; onMeasure then passes the parent's height spec through unchanged.
     */
    private var heightRatio = -1f

    @SuppressLint("CustomViewStyleable")
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    override fun onMeasure(
        widthMeasureSpec: Int,
        heightMeasureSpec: Int
    ) {
        if (heightRatio != -1f) {
            Logger.log("scale Factor: $heightRatio")
            val width = MeasureSpec.getSize(widthMeasureSpec)
            // With a ratio of 1.5 and a width of 300px, the height spec becomes exactly 450px; the
            // width spec is passed on as it is.
            super.onMeasure(
                widthMeasureSpec,
                MeasureSpec.makeMeasureSpec(round(width * heightRatio).toInt(), MeasureSpec.EXACTLY)
            )
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        }
    }

    private fun parseAttributes(context: Context, attrs: AttributeSet?) {
        if (attrs != null) {
            val array = context.resources.obtainAttributes(attrs, StyleableRes.ScaleHeightByWidthCardView)
            // Base and parent base are both 1, so "50%" and "50%p" each give 0.5.
            heightRatio = array.getFraction(0, 1, 1, -1f)
            // The clamp applies only to a set attribute, so a missing one keeps the -1 default.
            if (array.hasValue(0)) heightRatio = max(0f, heightRatio)
            array.recycle()
        }
    }

    init {
        parseAttributes(context, attrs)
    }

    companion object

}
