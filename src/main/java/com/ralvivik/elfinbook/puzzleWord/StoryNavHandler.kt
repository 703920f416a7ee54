package com.ralvivik.elfinbook.puzzleWord

import com.ralvivik.elfinbook.R
import com.ralvivik.elfinbook.puzzleWord.viewmodel.PhraseScanState
import com.ralvivik.elfinbook.ui.base.navigateIfDestination

internal class StoryNavHandler(
    private val fragment: PuzzleScanFragment,
) :
    (PhraseScanState) ->
Unit {
    override fun invoke(state: PhraseScanState) {
        // Navigation runs through navigateIfDestination with puzzleScanFragment given as the
        // expected destination. The phrase is passed positionally and the remaining arguments by
        // name.
        fragment.navigateIfDestination(R.id.puzzleScanFragment) { navController ->
            // The second (float) argument keeps its default value.
            navController.navigate(
                StoryFragmentDirections.toStory(
                    state.phrase,
                    phraseName = state.phraseName,
                    url = state.url,
                    story = state.story
                )
            )
        }
    }
}
