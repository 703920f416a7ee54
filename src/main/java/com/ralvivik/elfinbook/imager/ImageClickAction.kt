/*
 * Handles a tap on an image tile. A new pick is first checked by the fragment's interceptVip
 * against the current selection count. The image file's pixel size is then measured, and only
 * images at least 50 by 50 reach the view model's selectImage.
 */
package com.ralvivik.elfinbook.imager

import com.ralvivik.elfinbook.R
import com.ralvivik.elfinbook.imager.viewmodel.ImageSelectorState
import com.ralvivik.elfinbook.imager.views.ImageItemEpoxyModel
import com.ralvivik.elfinbook.tools.ImageUtils

class ImageClickAction(
    private val model: ImageItemEpoxyModel,
    private val fragment: ImageSelectorFragment,
) : (ImageSelectorState) -> Unit {
    override fun invoke(state: ImageSelectorState) {
        // Images already in the selection skip the interceptVip check, so the count limit only
        // applies to new picks.
        if (model.image !in state.selectedImages) if (fragment.interceptVip(state.selectedImages.size)) return
        val images = ImageUtils.measureSize(model.image.path)
        // For example, a 40x60 image fails because 40 < 50, so the size tip is shown instead.
        val acceptable = images.let { it.outWidth >= 50 && it.outHeight >= 50 }
        if (acceptable) fragment.imageSelectorViewModel.selectImage(model.image)
        else fragment.showTipRes(R.string.TipImageSizeUnacceptable)
    }
}
