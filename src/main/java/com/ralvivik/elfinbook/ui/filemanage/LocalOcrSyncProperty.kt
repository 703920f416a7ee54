/*
 * Returns an OcrEditState's localOcrSync value, widened to Any.
 */
package com.ralvivik.elfinbook.ui.filemanage

import com.ralvivik.elfinbook.ui.filemanage.viewmodel.OcrEditState

internal object LocalOcrSyncProperty {
    fun get(state: OcrEditState): Any = state.localOcrSync
}
