package com.ralvivik.elfinbook.scanner.viewmodel

import android.graphics.Bitmap
import com.airbnb.mvrx.Async
import com.airbnb.mvrx.MvRxState
import com.airbnb.mvrx.Uninitialized
import com.ralvivik.elfinbook.scanner.entity.BorderInfo

/**
 * Immutable MvRx crop state. Each state built without explicit borders calls BorderInfo.CREATOR.createEmpty()
 * separately for both border defaults. indexOfCropView starts at -1, not a valid list index.
 */
data class NewImageCropState constructor(
    val borderInfo: BorderInfo = BorderInfo.CREATOR.createEmpty(),
    val detectedBorderInfo: BorderInfo = BorderInfo.CREATOR.createEmpty(),
    val isEdge: Boolean = false,
    val adjustId: Long = 0,
    val borderAsync: Async<BorderInfo> = Uninitialized,
    val cropAsync: Async<PackagedInfo> = Uninitialized,
    val imagesPath: List<String> = emptyList(),
    val bordersInfo: List<BorderInfo> = emptyList(),
    val detectedBordersInfo: List<BorderInfo> = emptyList(),
    val edgeList: List<Boolean> = emptyList(),
    val bitmapAsync: Async<Bitmap> = Uninitialized,
    val indexOfCropView: Int = -1,
    val quitProcess: Boolean = false,
    val saveOk: Boolean = false,
    val rotate: Int = 0,
    val rotateUpdateLoad: Int = 0,
    val delete: Int = 0,
) : MvRxState
