/*
 * Handles a take-mode change. Mode 1 for a non-VIP user only shows the batch OCR VIP dialog and
 * changes nothing. Otherwise batch shooting is toggled.
 */
package com.ralvivik.elfinbook.scanner

import com.ralvivik.elfinbook.R
import com.ralvivik.elfinbook.extensions.isNotVip
import com.ralvivik.elfinbook.scanner.viewmodel.ScannerViewState
import com.ralvivik.elfinbook.ui.dialog.VipInterceptDialog

class ModeChangeAction(
    private val fragment: ScannerFragment
) : (ScannerViewState) -> Unit {

    override operator fun invoke(state: ScannerViewState) {
        if (state.takeMode == 1 && isNotVip(fragment)) {
            VipInterceptDialog.showBatchOcrVip(fragment.hostActivity, fragment.orientation)
        } else {
            // When the mode is active, a tip and the fragment callback come first. The tip names
            // the mode being switched to, read from batchShootOpen before the toggle.
            if (state.takeModeActive) {
                fragment.showTipRes(
                    if (state.batchShootOpen)
                        R.string.SingleShoot
                    else
                        R.string.BatchShoot
                )
                fragment.onTakeModeSwitched()
            }
            fragment.scannerViewModel.toggleBatchShoot()
        }
    }

}
