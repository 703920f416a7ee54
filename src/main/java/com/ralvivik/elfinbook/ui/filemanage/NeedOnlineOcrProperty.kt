/*
 * Returns an OcrEditState's needOnlineOcr value, widened to Any.
 */
package com.ralvivik.elfinbook.ui.filemanage

import com.ralvivik.elfinbook.ui.filemanage.viewmodel.OcrEditState

internal object NeedOnlineOcrProperty {
    fun get(state: OcrEditState): Any = state.needOnlineOcr
}
