/*
 * Reads the showAlwaysError flag from a PhraseScanState as a function object.
 */
package com.ralvivik.elfinbook.puzzleWord

import com.ralvivik.elfinbook.puzzleWord.viewmodel.PhraseScanState

internal object ShowAlwaysErrorGetter : (PhraseScanState) -> Boolean {
    override fun invoke(state: PhraseScanState): Boolean = state.showAlwaysError

}
