/*
 * Pairs a cropped Bitmap with an ImageInfo, as the value type of NewImageCropState.cropAsync.
 */
package com.ralvivik.elfinbook.scanner.viewmodel

import android.graphics.Bitmap
import com.ralvivik.elfinbook.scanner.entity.ImageInfo

data class PackagedInfo(
    val croppedImage: Bitmap,
    val imageInfo: ImageInfo
)
