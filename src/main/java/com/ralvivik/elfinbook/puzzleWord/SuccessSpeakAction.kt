/*
 * Plays the state's phrase through the fragment's speakFor, without counting an attempt or
 * tracking any event.
 */
package com.ralvivik.elfinbook.puzzleWord

import com.ralvivik.elfinbook.puzzleWord.viewmodel.PhraseScanState

internal class SuccessSpeakAction(
    private val fragment: PuzzleScanFragment,
) :
    (PhraseScanState) ->
Unit {
    override fun invoke(state: PhraseScanState) {
        fragment.speakFor(state.phrase, state.ttsUrl)
    }
}
