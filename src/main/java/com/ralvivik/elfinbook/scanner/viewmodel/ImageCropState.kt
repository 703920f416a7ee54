package com.ralvivik.elfinbook.scanner.viewmodel

import com.airbnb.mvrx.Async
import com.airbnb.mvrx.MvRxState
import com.airbnb.mvrx.Uninitialized
import com.ralvivik.elfinbook.scanner.entity.BorderInfo

/**
 * Both border infos start from BorderInfo.CREATOR.createEmpty(). adjustId starts at -1L and
 * rotate at 0.
 */
data class ImageCropState(val borderInfo: BorderInfo = BorderInfo.CREATOR.createEmpty(),
                          val detectedBorderInfo: BorderInfo = BorderInfo.CREATOR.createEmpty(),
                          val isEdge: Boolean = false,
                          val adjustId: Long = -1L,
                          val borderAsync: Async<BorderInfo> = Uninitialized,
                          val cropAsync: Async<PackagedInfo> = Uninitialized,
                          val rotate: Int = 0
) : MvRxState
