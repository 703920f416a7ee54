/*
 * Immutable MvRx state for the image effects screen. It holds the slider values, rotation, the
 * chosen effect, and processed image paths and documents keyed by Int. Async fields track the
 * portal type, saving and the effect image. Because every field is a val, each change produces a
 * new state through copy().
 */
package com.ralvivik.elfinbook.scanner.viewmodel

import com.airbnb.mvrx.Async
import com.airbnb.mvrx.MvRxState
import com.airbnb.mvrx.Success
import com.airbnb.mvrx.Uninitialized
import com.ralvivik.elfinbook.data.Document
import com.ralvivik.elfinbook.scanner.entity.ImageInfo
import com.ralvivik.elfinbook.ui.camera.ElfinEffects

/**
 * Brightness, contrast and saturation start at 50, and everything else starts at zero, false,
 * empty or Uninitialized. The exception is portalTypeAsync, which begins as Success(0), so it
 * already counts as completed before any load runs.
 */
data class EffectsViewState(
        val adjustMode: Int = 0,
        val colorMode: Int = 0,
        val brightness: Int = 50,
        val contrast: Int = 50,
        val saturation: Int = 50,
        val rotation: Int = 0,
        val portalTypeAsync: Async<Int> = Success(0),
        val processedPaths: Map<Int, String> = emptyMap(),
        val selectedEffect: ElfinEffects = ElfinEffects.ORIGIN,
        val showScanAnim: Boolean = false,
        val isOriginal: Boolean = false,
        val portalDocs: Map<Int, Document> = emptyMap(),
        val portalType: Int = 0,
        val saveAsync: Async<ImageInfo> = Uninitialized,
        val effectImageAsync: Async<String> = Uninitialized,
        val effectImage: String = "",
        val adjustBrightnessTime: Int = 0,
        val adjustContrastTime: Int = 0,
        val adjustSaturationTime: Int = 0,
        val rotateTime: Int = 0,
        val isFirstLoad: Boolean = false
) : MvRxState
