package com.ralvivik.elfinbook.newpaint

import com.ralvivik.elfinbook.newpaint.core.DrawType

internal class GeometryPopupDrawTypeListener(private val activity: NewWritingPadActivity) : (DrawType) -> Unit {
    override fun invoke(drawType: DrawType) {
        activity.mViewModel.setDrawType(drawType)
        // A new draw type restarts at index 0 and switches hand drawing off.
        activity.mViewModel.currentIndex = 0
        activity.handWritingManagerNew?.handDrawEnabled = false
    }
}
