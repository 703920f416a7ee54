/*
 * Sets the chosen draw type, resets the current index to zero, and disables the handwriting
 * manager if one exists.
 */
package com.ralvivik.elfinbook.newpaint

import com.ralvivik.elfinbook.newpaint.core.DrawType

internal class GeometryPopupDrawTypeListener(private val activity: NewWritingPadActivity) : (DrawType) -> Unit {
    override fun invoke(drawType: DrawType) {
        activity.viewModel.setDrawType(drawType)
        activity.viewModel.setCurrentIndex(0)
        activity.handWritingManager?.setEnabledState(false)
    }
}
