/*
 * Logs a card-scan start event tagged with the state's certificate type, then passes that same
 * type to the scanner view model.
 */
package com.ralvivik.elfinbook.scanner

import com.ralvivik.elfinbook.scanner.viewmodel.ScannerViewState
import com.ralvivik.elfinbook.tools.TdUtils

class CardStartAction(
        private val fragment: ScannerFragment
): (ScannerViewState) ->Unit {

    override fun invoke(state: ScannerViewState) {
        TdUtils.trackEvent("Scan_Card_Start", state.certificateType.toString())
        fragment.scannerViewModel.usingCertificateType(state.certificateType)
    }

}
