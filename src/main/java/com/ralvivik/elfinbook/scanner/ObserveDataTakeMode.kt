/*
 * Reads the takeMode integer from a scanner state; the object holds nothing itself.
 */
package com.ralvivik.elfinbook.scanner

import com.ralvivik.elfinbook.scanner.viewmodel.ScannerViewState

object ObserveDataTakeMode : (ScannerViewState) -> Int {
    override fun invoke(state: ScannerViewState): Int {
        return state.takeMode
    }
}
