package com.ralvivik.elfinbook.scanner.viewmodel

import com.airbnb.mvrx.MvRxState
import com.ralvivik.elfinbook.scanner.entity.BorderInfo

/**
 * State of the multi-image crop: the images' paths with their current and detected borders, the
 * edge flag per image, the shown index (-1 with no images) and a revision that changes with each
 * border switch.
 */
data class ImagesCropState(
    val imagePaths: List<String> = emptyList(),
    val borders: List<BorderInfo> = emptyList(),
    val detectedBorders: List<BorderInfo> = emptyList(),
    val edges: List<Boolean> = emptyList(),
    val index: Int = -1,
    val empty: Boolean = false,
    val revision: Long = 0
) : MvRxState
