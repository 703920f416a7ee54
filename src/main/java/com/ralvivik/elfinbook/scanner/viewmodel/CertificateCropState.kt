/*
 * Immutable MvRx state for cropping certificate images: per-image paths, borders and edge flags,
 * plus async results of replacing a part image and rotating.
 */
package com.ralvivik.elfinbook.scanner.viewmodel

import com.airbnb.mvrx.Async
import com.airbnb.mvrx.Uninitialized
import com.airbnb.mvrx.MvRxState
import com.ralvivik.elfinbook.scanner.entity.BorderInfo
import com.ralvivik.elfinbook.scanner.usecase.AbsCertificateUseCase

/**
 * Only certificateType and indexOfImage need values at construction; every other field has a
 * default.
 */
data class CertificateCropState(
    val certificateType: Int,
    val indexOfImage: Int,
    val imagesPath: List<String> = emptyList(),
    val bordersInfo: List<BorderInfo> = emptyList(),
    val detectedBorders: List<BorderInfo> = emptyList(),
    val isEdge: List<Boolean> = emptyList(),
    val adjustId: Long = 0,
    val replaceAsync: Async<AbsCertificateUseCase.PartImage> = Uninitialized,
    val rotateAsync: Async<String> = Uninitialized,
) : MvRxState
