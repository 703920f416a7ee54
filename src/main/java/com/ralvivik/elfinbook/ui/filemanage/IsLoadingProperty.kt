/*
 * Returns an OcrEditState's isLoading value, widened to Any.
 */
package com.ralvivik.elfinbook.ui.filemanage

import com.ralvivik.elfinbook.ui.filemanage.viewmodel.OcrEditState

internal object IsLoadingProperty {
    fun get(state: OcrEditState): Any = state.isLoading
}
