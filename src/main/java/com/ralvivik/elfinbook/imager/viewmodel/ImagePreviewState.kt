/*
 * Holds the preview screen's state: every previewed image, the selected subset, a selection limit
 * and the current page index.
 */
package com.ralvivik.elfinbook.imager.viewmodel

import com.airbnb.mvrx.MvRxState
import com.ralvivik.elfinbook.imager.entity.Image

data class ImagePreviewState(
    val selectedImages: List<Image> = emptyList(),
    val previewImages: List<Image> = emptyList(),
    val maxOfLimit: Int = 0,
    val curIndex: Int = 0
) : MvRxState
