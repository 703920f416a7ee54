/*
 * Returns an OcrEditState's result value, widened to Any.
 */
package com.ralvivik.elfinbook.ui.filemanage

import com.ralvivik.elfinbook.ui.filemanage.viewmodel.OcrEditState

internal object ResultProperty {
    fun get(state: OcrEditState): Any = state.result
}
