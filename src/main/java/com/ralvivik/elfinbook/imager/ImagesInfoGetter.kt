/*
 * Returns the imagesInfo list held in an ImageSelectorState, so it can be passed where a plain
 * selector function is expected.
 */
package com.ralvivik.elfinbook.imager

import com.ralvivik.elfinbook.scanner.entity.ImageInfo
import com.ralvivik.elfinbook.imager.viewmodel.ImageSelectorState

object ImagesInfoGetter : (ImageSelectorState) -> List<ImageInfo> {
    override fun invoke(receiver: ImageSelectorState): List<ImageInfo> = receiver.imagesInfo
}
