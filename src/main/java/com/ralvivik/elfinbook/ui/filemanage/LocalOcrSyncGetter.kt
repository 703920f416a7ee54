/*
 * Exposes OcrEditState's localOcrSync Async both as a property reference and as a reusable
 * function object.
 */
package com.ralvivik.elfinbook.ui.filemanage

import com.airbnb.mvrx.Async
import com.ralvivik.elfinbook.ui.filemanage.viewmodel.OcrEditState

val localOcrSyncGetter = OcrEditState::localOcrSync

internal object LocalOcrSyncGetter : (OcrEditState) -> Async<*> {
    override fun invoke(it: OcrEditState): Async<*> {
        return it.localOcrSync
    }
}
