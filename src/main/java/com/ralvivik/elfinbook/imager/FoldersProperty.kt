/*
 * Property reference for ImageSelectorState.folders, with its JVM getter signature, so code can
 * name that Async field as a property object.
 */
package com.ralvivik.elfinbook.imager

import com.ralvivik.elfinbook.imager.viewmodel.ImageSelectorState
import kotlin.jvm.internal.PropertyReference1Impl

private object FoldersProperty : PropertyReference1Impl(ImageSelectorState::class.java, "folders", "getFolders()Lcom/airbnb/mvrx/Async;", 0) {
    override fun get(receiver: Any?): Any {
        // A receiver that is not an ImageSelectorState throws ClassCastException here.
        return (receiver as ImageSelectorState).folders
    }
}
