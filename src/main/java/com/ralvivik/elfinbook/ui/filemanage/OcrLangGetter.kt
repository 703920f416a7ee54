/*
 * Selector that reads the OCR language from an OcrSupportLangState, turning a null value into an
 * empty string.
 */
package com.ralvivik.elfinbook.ui.filemanage

import com.ralvivik.elfinbook.ui.user.viewmodel.OcrSupportLangState

internal object OcrLangGetter : (OcrSupportLangState) -> String {
    override fun invoke(state: OcrSupportLangState): String {
        return state.ocrLangType.orEmpty()
    }
}
