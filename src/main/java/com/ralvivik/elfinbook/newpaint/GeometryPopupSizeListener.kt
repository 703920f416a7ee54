/*
 * Passes a size picked in the geometry popup into the view model.
 */
package com.ralvivik.elfinbook.newpaint

internal class GeometryPopupSizeListener(private val activity: NewWritingPadActivity) : (Int) -> Unit {
    override fun invoke(size: Int) {
        activity.viewModel.setSize(size)
    }
}
