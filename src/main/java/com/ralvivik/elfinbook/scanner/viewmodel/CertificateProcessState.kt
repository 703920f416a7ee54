/*
 * Immutable MvRx state for certificate processing: image paths, borders, part info, certificate
 * size, watermark and origin path, plus async image and watermark results.
 */
package com.ralvivik.elfinbook.scanner.viewmodel

import com.airbnb.mvrx.Async
import com.airbnb.mvrx.Uninitialized
import com.airbnb.mvrx.MvRxState
import com.ralvivik.elfinbook.scanner.entity.BorderInfo
import com.ralvivik.elfinbook.scanner.usecase.AbsCertificateUseCase

/**
 * Every field has a default, so the state can be built with no arguments; the nullable strings
 * start null.
 */
data class CertificateProcessState(
    val certificateType: Int = 0,
    val imagesPath: List<String> = emptyList(),
    val bordersInfo: List<BorderInfo> = emptyList(),
    val detectedBorders: List<BorderInfo> = emptyList(),
    val partsInfo: List<AbsCertificateUseCase.PartInfo> = emptyList(),
    val certificateWidth: Int = 0,
    val certificateHeight: Int = 0,
    val currentWatermark: String? = null,
    val originImagePath: String? = null,
    val imageAsync: Async<String> = Uninitialized,
    val watermarkAsync: Async<String> = Uninitialized,
) : MvRxState
