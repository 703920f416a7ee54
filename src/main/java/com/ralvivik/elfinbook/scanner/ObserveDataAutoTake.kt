/*
 * Reads the autoTake flag from a scanner state; the object keeps no state.
 */
package com.ralvivik.elfinbook.scanner

import com.ralvivik.elfinbook.scanner.viewmodel.ScannerViewState

object ObserveDataAutoTake : (ScannerViewState) -> Boolean {
    override fun invoke(state: ScannerViewState): Boolean {
        return state.autoTake
    }
}
