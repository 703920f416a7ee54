/*
 * Reads the folders Async out of an ImageSelectorState, for use as a property selector.
 */
package com.ralvivik.elfinbook.imager

import com.airbnb.mvrx.Async
import com.ralvivik.elfinbook.imager.viewmodel.ImageSelectorState

object FoldersGetter : (ImageSelectorState) -> Async<*> {
    override fun invoke(receiver: ImageSelectorState) = receiver.folders
}
