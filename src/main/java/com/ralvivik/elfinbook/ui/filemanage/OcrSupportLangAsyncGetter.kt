/*
 * Selector returning the ocrSupportLangAsync value of an OcrSupportLangState, for callers that
 * watch that request.
 */
package com.ralvivik.elfinbook.ui.filemanage

import com.airbnb.mvrx.Async
import com.ralvivik.elfinbook.ui.user.viewmodel.OcrSupportLangState

internal object OcrSupportLangAsyncGetter : (OcrSupportLangState) -> Async<*> {
    override fun invoke(state: OcrSupportLangState): Async<*> {
        return state.ocrSupportLangAsync
    }
}
