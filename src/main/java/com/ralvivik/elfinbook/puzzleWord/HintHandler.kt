/*
 * Handles a hint request: it counts the hint, tracks the running total, then either replays the
 * phrase speech or starts a countdown for it.
 */
package com.ralvivik.elfinbook.puzzleWord

import com.ralvivik.elfinbook.puzzleWord.viewmodel.PhraseScanState
import com.ralvivik.elfinbook.tools.TdUtils

internal class HintHandler(
    private val fragment: PuzzleScanFragment,
) :
    (PhraseScanState) ->
Unit {
    override fun invoke(state: PhraseScanState) {
        fragment.hintCount++
        TdUtils.trackEvent("WordGame_Tip", "", mapOf("sum" to fragment.hintCount))
        // Only mode 2 replays the speech; every other mode value starts the countdown.
        if (state.mode == 2) {
            fragment.replaySpeechFor(state.phrase, state.ttsUrl)
        } else {
            fragment.startCountdownFor(state.phrase, state.ttsUrl)
        }
    }
}
