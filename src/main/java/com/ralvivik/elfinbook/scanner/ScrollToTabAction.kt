/*
 * Turns a horizontal swipe distance into a switch to the previous or next take mode, when the
 * state allows it.
 */
package com.ralvivik.elfinbook.scanner

import com.airbnb.mvrx.Loading
import com.ralvivik.elfinbook.scanner.viewmodel.ScannerViewState

class ScrollToTabAction(
        private val distanceX: Float,
        private val fragment: ScannerFragment
): (ScannerViewState) -> Unit {

    override fun invoke(state: ScannerViewState) {
        // Switch tabs only while nothing is loading and no batch images are pending.
        if (state.takeAsync !is Loading && state.imageAsync !is Loading && state.imageProcess !is Loading
                && state.imageInfoList.isEmpty() && state.certificateViewMode != 2) {
            // A negative distance selects the previous mode, and zero or positive selects the
            // next. The guard also blocks switching in certificate view mode 2.
            if (distanceX < 0) {
                fragment.scannerViewModel.switchPreTakeMode()
            } else {
                fragment.scannerViewModel.switchNextTakeMode()
            }
        }
    }

}
