/*
 * Passes a color picked in the geometry popup into the view model.
 */
package com.ralvivik.elfinbook.newpaint

internal class GeometryPopupColorListener(private val activity: NewWritingPadActivity) : (Int) -> Unit {
    override fun invoke(color: Int) {
        activity.viewModel.setColor(color)
    }
}
