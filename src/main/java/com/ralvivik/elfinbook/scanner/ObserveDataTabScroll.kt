/*
 * Ignores the state it receives and calls the fragment's scrollToTab each time it is invoked.
 */
package com.ralvivik.elfinbook.scanner

import com.ralvivik.elfinbook.scanner.viewmodel.ScannerViewState

class ObserveDataTabScroll(
    private val fragment: ScannerFragment
): (ScannerViewState) -> Unit{
    override fun invoke(state: ScannerViewState) {
        fragment.scrollToTab()
    }
}
