/*
 * Contract for per-pad scrolling: vertical scroll metrics plus overscroll handling, scroll offset,
 * repositioning, page switching and adding or removing page views.
 */
package com.ralvivik.elfinbook.newpaint.gesture.scroll

import android.graphics.PointF
import android.view.VelocityTracker

interface ScrollManager : VerticalScrollable {
    fun handleOverScroll(
        overTrans: PointF,
        velocityTracker: VelocityTracker,
    ): Boolean

    val scrollOffset: PointF

    fun reset()
    fun trySwitchPage(): Boolean

    fun populatePages()

    fun removeAllViews()
}
