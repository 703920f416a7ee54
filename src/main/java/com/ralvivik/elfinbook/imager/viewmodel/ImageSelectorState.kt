/*
 * Holds the image selector screen's state: loaded images and folders, the async save and folder
 * loads, the chosen folder index, the selection and its limit of nine by default, the optional
 * outOfLimited text and the preview position.
 */
package com.ralvivik.elfinbook.imager.viewmodel

import com.airbnb.mvrx.Async
import com.airbnb.mvrx.MvRxState
import com.airbnb.mvrx.Uninitialized
import com.ralvivik.elfinbook.imager.entity.Image
import com.ralvivik.elfinbook.imager.entity.ImageFolder
import com.ralvivik.elfinbook.scanner.entity.ImageInfo

data class ImageSelectorState(
    val imagesInfo: List<ImageInfo> = emptyList(),
    val saveAsync: Async<List<ImageInfo>> = Uninitialized,
    val selectedFolderIndex: Int = 0,
    val maxLimitCount: Int = 9,
    val folders: Async<List<ImageFolder>> = Uninitialized,
    val showFolders: Boolean = false,
    val outOfLimited: String? = null,
    val selectedImages: List<Image> = emptyList(),
    val previewImages: List<Image> = emptyList(),
    val currentThumbnailIndex: Int = 0
) : MvRxState
