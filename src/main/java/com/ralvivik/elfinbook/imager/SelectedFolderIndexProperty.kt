/*
 * Property reference for ImageSelectorState.selectedFolderIndex, with its JVM getter signature;
 * the Int index comes back boxed as Any.
 */
package com.ralvivik.elfinbook.imager

import com.ralvivik.elfinbook.imager.viewmodel.ImageSelectorState
import kotlin.jvm.internal.PropertyReference1Impl

private object SelectedFolderIndexProperty : PropertyReference1Impl(ImageSelectorState::class.java, "selectedFolderIndex", "getSelectedFolderIndex()I", 0) {
    override fun get(receiver: Any?): Any {
        return (receiver as ImageSelectorState).selectedFolderIndex
    }
}
