/*
 * Returns an OcrSupportLangState's ocrSupportLangAsync value, widened to Any.
 */
package com.ralvivik.elfinbook.ui.filemanage

import com.ralvivik.elfinbook.ui.user.viewmodel.OcrSupportLangState

internal object OcrSupportLangAsyncProperty {
    fun get(state: OcrSupportLangState): Any = state.ocrSupportLangAsync
}
