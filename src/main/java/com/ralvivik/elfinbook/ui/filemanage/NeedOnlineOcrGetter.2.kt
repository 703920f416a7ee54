package com.ralvivik.elfinbook.ui.filemanage

import com.airbnb.mvrx.Async
import com.ralvivik.elfinbook.ui.filemanage.viewmodel.OcrEditState

/**
 * Selector that exposes only the needOnlineOcr Async from the edit state.
 */
internal object NeedOnlineOcrGetter : (OcrEditState) -> Async<*> {
    override fun invoke(it: OcrEditState): Async<*> {
        return it.needOnlineOcr
    }
}
