/*
 * Toggles the folder list through the view model, closing it when the state's showFolders flag is
 * true and opening it otherwise.
 */
package com.ralvivik.elfinbook.imager

import com.ralvivik.elfinbook.imager.viewmodel.ImageSelectorState

class FolderToggleAction(
    private val fragment: ImageSelectorFragment
) : (ImageSelectorState) -> Unit {
    override fun invoke(state: ImageSelectorState) {
        if (state.showFolders) fragment.imageSelectorViewModel.closeFolders()
        else fragment.imageSelectorViewModel.openFolders()
    }
}
