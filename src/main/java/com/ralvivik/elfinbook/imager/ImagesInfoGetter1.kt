package com.ralvivik.elfinbook.imager

import com.ralvivik.elfinbook.imager.entity.Image
import com.ralvivik.elfinbook.imager.viewmodel.ImageSelectorState

/**
 * Exposes the state's imagesInfo list as a plain function object.
 */
object ImagesInfoGetter1 : (ImageSelectorState) -> List<Image> {
    override fun invoke(receiver: ImageSelectorState): List<Image> = receiver.imagesInfo
}
