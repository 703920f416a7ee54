/*
 * Immutable MvRx state for processing a batch of scanned images, holding per-image async results,
 * processed image info, detected borders, the chosen effect and the save and border results;
 * hasPendingImage is recomputed from imageProcessAsync whenever a state is built, including
 * through copy().
 */
package com.ralvivik.elfinbook.scanner.viewmodel

import com.airbnb.mvrx.Async
import com.airbnb.mvrx.MvRxState
import com.airbnb.mvrx.Success
import com.airbnb.mvrx.Uninitialized
import com.ralvivik.elfinbook.scanner.entity.BorderInfo
import com.ralvivik.elfinbook.scanner.entity.ImageInfo
import com.ralvivik.elfinbook.ui.camera.ElfinEffects

/**
 * hasPendingImage is false for an empty list; canNotDetectedBorderCount starts at -1, which is not
 * a real count.
 */
data class ImagesProcessState constructor(
    val imageProcessAsync: List<Async<ImageInfo>> = emptyList(),
    val imagesInfo: List<ImageInfo> = emptyList(),
    val detectedBorders: List<BorderInfo> = emptyList(),
    val canNotDetectedBorderCount: Int = -1,
    val mapEffect: ElfinEffects = ElfinEffects.ORIGIN,
    val saveAsync: Async<List<ImageInfo>> = Uninitialized,
    val borderAsync: Async<Map<Int, ImageInfo>> = Uninitialized,
    val quitProcess: Boolean = false,
    val isAdjustByUser: Boolean = false,
    val allRemoved: Boolean = false
) : MvRxState {
    // True while any image is still not successfully processed
    val hasPendingImage: Boolean = imageProcessAsync.any { it !is Success }
}
