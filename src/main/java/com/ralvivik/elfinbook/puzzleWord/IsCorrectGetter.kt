/*
 * Extracts the isCorrect Async value from a PhraseScanState as a plain function.
 */
package com.ralvivik.elfinbook.puzzleWord

import com.airbnb.mvrx.Async
import com.ralvivik.elfinbook.puzzleWord.viewmodel.PhraseScanState

internal object IsCorrectGetter : (PhraseScanState) -> Async<*> {
    override fun invoke(state: PhraseScanState): Async<*> = state.isCorrect
}
