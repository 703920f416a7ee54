/*
 * Returns imageProcess from a scanner state; callers see its payload only through a star-projected
 * Async.
 */
package com.ralvivik.elfinbook.scanner

import com.airbnb.mvrx.Async
import com.ralvivik.elfinbook.scanner.viewmodel.ScannerViewState

object ObserveDataImageProcess : (ScannerViewState) -> Async<*> {
    override fun invoke(state: ScannerViewState): Async<*> {
        return state.imageProcess
    }
}
