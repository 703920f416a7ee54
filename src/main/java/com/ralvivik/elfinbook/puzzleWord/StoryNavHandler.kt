package com.ralvivik.elfinbook.puzzleWord

import com.ralvivik.elfinbook.R
import com.ralvivik.elfinbook.puzzleWord.viewmodel.PhraseScanState
import com.ralvivik.elfinbook.extensions.runIfAtDestination

internal class StoryNavHandler(
    private val fragment: PuzzleScanFragment,
) :
    (PhraseScanState) ->
Unit {
    override fun invoke(state: PhraseScanState) {
        // Navigation runs through runIfAtDestination with puzzleScanFragment given as the
        // expected destination. The phrase is passed positionally and the remaining arguments by
        // name.
        fragment.runIfAtDestination(R.id.puzzleScanFragment) { navController ->
            // The second (float) argument keeps its default value.
            navController.navigate(
                StoryFragmentDirections.toStory(
                    state.phrase,
                    translate = state.phraseName,
                    url = state.url,
                    story = state.story
                )
            )
        }
    }
}
