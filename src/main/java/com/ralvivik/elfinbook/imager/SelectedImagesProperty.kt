/*
 * Property reference for ImageSelectorState.selectedImages, a List getter, for code that names
 * that state field as a property object.
 */
package com.ralvivik.elfinbook.imager

import com.ralvivik.elfinbook.imager.viewmodel.ImageSelectorState
import kotlin.jvm.internal.PropertyReference1Impl

private object SelectedImagesProperty : PropertyReference1Impl(ImageSelectorState::class.java, "selectedImages", "getSelectedImages()Ljava/util/List;", 0) {
    override fun get(receiver: Any?): Any {
        return (receiver as ImageSelectorState).selectedImages
    }
}
