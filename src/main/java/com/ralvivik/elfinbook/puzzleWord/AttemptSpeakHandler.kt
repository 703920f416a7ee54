/*
 * Handles a speak attempt: it increments the fragment's attempt counter, reports the new total as
 * an event, then plays the phrase audio.
 */
package com.ralvivik.elfinbook.puzzleWord

import com.ralvivik.elfinbook.puzzleWord.viewmodel.PhraseScanState
import com.ralvivik.elfinbook.tools.TdUtils

internal class AttemptSpeakHandler(
    private val fragment: PuzzleScanFragment,
) :
    (PhraseScanState) ->
Unit {
    override fun invoke(state: PhraseScanState) {
        // The increment comes first, so the first attempt reports a sum of 1.
        fragment.attemptCount++
        TdUtils.trackEvent("WordGame_Speech", "", mapOf("sum" to fragment.attemptCount))
        fragment.speakFor(state.phrase, state.ttsUrl)


    }
}
