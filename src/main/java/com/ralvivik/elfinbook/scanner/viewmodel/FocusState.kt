package com.ralvivik.elfinbook.scanner.viewmodel

import com.ralvivik.elfinbook.scanner.viewmodel.ScannerViewState.Companion.isFocusFake
import com.ralvivik.elfinbook.scanner.viewmodel.ScannerViewState.Companion.isFocusSuccess

/**
 * Reads the packed focus state of [ScannerViewState]: the low flag (bit 0) is clear while the
 * focus indicator shows, the middle flag (bit 1) picks the failure image.
 */
object FocusState {
    fun isLowFlagClear(focusState: Int): Boolean = focusState.isFocusSuccess()

    fun isMiddleFlagClear(focusState: Int): Boolean = focusState.isFocusFake()
}
