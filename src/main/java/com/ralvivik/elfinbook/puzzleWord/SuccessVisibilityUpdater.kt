/*
 * Reveals success controls on the fragment's view binding. Review states show only the OK icon,
 * while other states show the next icon and set four story controls by whether a story exists.
 */
package com.ralvivik.elfinbook.puzzleWord

import android.view.View
import com.ralvivik.elfinbook.puzzleWord.viewmodel.PhraseScanState

internal class SuccessVisibilityUpdater(
    private val fragment: PuzzleScanFragment,
) :
    (PhraseScanState) ->
Unit {
    override fun invoke(state: PhraseScanState) {
        // This only sets views to VISIBLE or GONE, so views not named in a branch keep whatever
        // visibility they had before.
        if (state.isReview) {
            fragment.mViewBinding.ivOk.visibility = View.VISIBLE

        } else {
            fragment.mViewBinding.ivNext.visibility = View.VISIBLE
            fragment.mViewBinding.ivPlay.visibility =
                if (state.story.isNotEmpty()) View.VISIBLE else View.GONE
            fragment.mViewBinding.tvStory.visibility =
                if (state.story.isNotEmpty()) View.VISIBLE else View.GONE
            fragment.mViewBinding.ivOutline.visibility =
                if (state.story.isNotEmpty()) View.VISIBLE else View.GONE
            fragment.mViewBinding.ivPlayBtn.visibility =
                if (state.story.isNotEmpty()) View.VISIBLE else View.GONE
        }
    }
}
