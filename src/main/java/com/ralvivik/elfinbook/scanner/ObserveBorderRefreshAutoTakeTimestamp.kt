/*
 * Reads autoTakeTimestamp from a scanner state; the object holds no state of its own.
 */
package com.ralvivik.elfinbook.scanner

import com.ralvivik.elfinbook.scanner.viewmodel.ScannerViewState

object ObserveBorderRefreshAutoTakeTimestamp : (ScannerViewState) -> Long {
    override fun invoke(state: ScannerViewState): Long {
        return state.autoTakeTimestamp
    }
}
