/*
 * Refreshes the scanner's OCR language row from a language state captured at construction, and not
 * from the passed scanner state.
 */
package com.ralvivik.elfinbook.scanner

import androidx.core.view.isVisible
import com.ralvivik.elfinbook.scanner.viewmodel.ScannerViewState
import com.ralvivik.elfinbook.ui.user.viewmodel.OcrSupportLangState

class OcrLangViewUpdater(
        private val fragment: ScannerFragment,
        private val ocrLangState: OcrSupportLangState
): (ScannerViewState) -> Unit {

    override fun invoke(state: ScannerViewState) {
        with(fragment.mViewBinding) {
            llOcrLang.isEnabled = ocrLangState.ocrSupportLang.isNotEmpty()
            if (ocrLangState.ocrSupportLang.isNotEmpty()) {
                tvOcrLang.text = ocrLangState.ocrSupportLangHint
            }
            // Shown only when take mode is at most 1 and the label text is non-null; an empty
            // language list leaves any earlier label text in place.
            llOcrLang.isVisible = state.takeMode <= 1 && tvOcrLang.text != null
        }
    }

}
