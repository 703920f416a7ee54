/*
 * Exposes OcrEditState's needOnlineOcr Async both as a property reference and as a reusable
 * function object.
 */
package com.ralvivik.elfinbook.ui.filemanage

import com.airbnb.mvrx.Async
import com.ralvivik.elfinbook.ui.filemanage.viewmodel.OcrEditState

val needOnlineOcrGetter = OcrEditState::needOnlineOcr

internal object NeedOnlineOcrGetter : (OcrEditState) -> Async<*> {
    override fun invoke(it: OcrEditState): Async<*> {
        return it.needOnlineOcr
    }
}
