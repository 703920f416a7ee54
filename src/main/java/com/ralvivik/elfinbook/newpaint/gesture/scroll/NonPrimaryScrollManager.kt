/*
 * Does nothing for non-primary pads: it never switches pages, populates or removes views, or
 * consumes overscroll. It always returns the same PointF, which this class leaves at zero.
 */
package com.ralvivik.elfinbook.newpaint.gesture.scroll

import android.graphics.PointF
import android.view.VelocityTracker
import android.view.View
import com.ralvivik.elfinbook.newpaint.data.WritingPadData

class NonPrimaryScrollManager(
    view: View,
    mData: WritingPadData,
    onMatrixChanged: () -> Unit
) : BaseScrollManager(view, mData, onMatrixChanged) {

    override fun reset() {

    }

    override val scrollOffset: PointF
        get() = lastPoint

    private val lastPoint = PointF()

    override fun trySwitchPage(): Boolean {
        return false
    }

    override fun populatePages() {

    }

    override fun handleOverScroll(
        overTrans: PointF,
        velocityTracker: VelocityTracker,
    ): Boolean {
        return false
    }

    override fun removeAllViews() {

    }
}
