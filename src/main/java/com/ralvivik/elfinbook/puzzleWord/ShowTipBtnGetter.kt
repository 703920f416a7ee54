/*
 * Reads the showTipBtn flag from a PhraseScanState as a function object.
 */
package com.ralvivik.elfinbook.puzzleWord

import com.ralvivik.elfinbook.puzzleWord.viewmodel.PhraseScanState

internal object ShowTipBtnGetter : (PhraseScanState) -> Boolean {
    override fun invoke(state: PhraseScanState): Boolean = state.showTipBtn

}
