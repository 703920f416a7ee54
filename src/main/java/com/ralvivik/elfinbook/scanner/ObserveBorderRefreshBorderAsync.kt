/*
 * Returns borderAsync from a scanner state; the star projection hides its payload type from
 * callers.
 */
package com.ralvivik.elfinbook.scanner

import com.airbnb.mvrx.Async
import com.ralvivik.elfinbook.scanner.viewmodel.ScannerViewState

object ObserveBorderRefreshBorderAsync : (ScannerViewState) -> Async<*> {
    override fun invoke(state: ScannerViewState): Async<*> {
        return state.borderAsync
    }
}
