/*
 * Converts the selector state into an ImageSelectorView.SelectorState and passes it to the stored
 * callback. That state carries the max limit count and the paths of the selected images, kept in
 * selection order.
 */
package com.ralvivik.elfinbook.imager

import com.ralvivik.elfinbook.imager.viewmodel.ImageSelectorState

class SelectorStateCallback(
    private val stateCallback: (ImageSelectorView.SelectorState) -> Unit
) : (ImageSelectorState) -> Unit {
    override fun invoke(state: ImageSelectorState) {
        stateCallback(
            ImageSelectorView.SelectorState(
                limit = state.maxLimitCount,
                imagesPath = state.selectedImages.map { it.path }
            )
        )
    }
}
