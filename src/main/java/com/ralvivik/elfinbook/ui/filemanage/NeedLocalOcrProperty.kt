/*
 * Returns an OcrEditState's needLocalOcr value, widened to Any.
 */
package com.ralvivik.elfinbook.ui.filemanage

import com.ralvivik.elfinbook.ui.filemanage.viewmodel.OcrEditState

internal object NeedLocalOcrProperty {
    fun get(state: OcrEditState): Any = state.needLocalOcr
}
