/*
 * Selector function that pulls the result Async out of an OcrEditState for callers that observe
 * it.
 */
package com.ralvivik.elfinbook.ui.filemanage

import com.airbnb.mvrx.Async
import com.ralvivik.elfinbook.ui.filemanage.viewmodel.OcrEditState

internal object OcrEditResultGetter : (OcrEditState) -> Async<*> {
    override fun invoke(state: OcrEditState): Async<*> {
        return state.result
    }
}
