/*
 * Returns an OcrSupportLangState's ocrLangType, widened to nullable Any.
 */
package com.ralvivik.elfinbook.ui.filemanage

import com.ralvivik.elfinbook.ui.user.viewmodel.OcrSupportLangState

internal object OcrLangProperty {
    fun get(state: OcrSupportLangState): Any? = state.ocrLangType
}
