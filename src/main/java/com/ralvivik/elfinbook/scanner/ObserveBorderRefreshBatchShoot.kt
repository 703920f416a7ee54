/*
 * Reads batchShootActive from a scanner state; one stateless object serves every caller.
 */
package com.ralvivik.elfinbook.scanner

import com.ralvivik.elfinbook.scanner.viewmodel.ScannerViewState

object ObserveBorderRefreshBatchShoot : (ScannerViewState) -> Boolean {
    override fun invoke(state: ScannerViewState): Boolean {
        return state.batchShootActive
    }
}
