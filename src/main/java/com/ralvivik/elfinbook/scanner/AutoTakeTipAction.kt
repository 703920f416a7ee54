/*
 * Builds a curried action: given the fragment and the auto-take flag, it returns a state handler
 * that shows the auto or manual batch-scan tip, but only while batch shooting is active.
 */
package com.ralvivik.elfinbook.scanner

import com.ralvivik.elfinbook.R
import com.ralvivik.elfinbook.scanner.viewmodel.ScannerViewState

/**
 * 显示自动抓拍提示
 */
inline val autoTakeTipAction: (fragment: ScannerFragment, autoTake: Boolean) -> ((ScannerViewState) -> Unit)
    get() = { fragment: ScannerFragment, autoTake ->
        { state ->
            if (state.batchShootActive) {
                val snackBarText = if (autoTake) fragment.getString(R.string.TipBatchScanAuto)
                else fragment.getString(R.string.TipBatchScanManual)
                fragment.showTip(snackBarText)
            }
        }
    }
