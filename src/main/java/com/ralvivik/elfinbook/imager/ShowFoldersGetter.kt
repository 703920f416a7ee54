/*
 * Reads the showFolders flag from an ImageSelectorState as a selector.
 */
package com.ralvivik.elfinbook.imager

import com.ralvivik.elfinbook.imager.viewmodel.ImageSelectorState

object ShowFoldersGetter : (ImageSelectorState) -> Boolean {
    override fun invoke(receiver: ImageSelectorState) = receiver.showFolders
}
