/*
 * Moves on after a stage. When state.last is 1, it tracks the stage finish and navigates to the
 * finish screen with the category, profile, mode and index. For any other value, it tracks a next
 * event, broadcasts a local showPro intent and pops back.
 */
package com.ralvivik.elfinbook.puzzleWord

import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.ralvivik.elfinbook.R
import com.ralvivik.elfinbook.puzzleWord.viewmodel.PhraseScanState
import com.ralvivik.elfinbook.tools.TdUtils
import com.ralvivik.elfinbook.extensions.runIfAtDestination

internal class NextStageHandler(
    private val fragment: PuzzleScanFragment,
) :
    (PhraseScanState) ->
Unit {
    override fun invoke(state: PhraseScanState) {
        if (state.last == 1) {
            // The level is mode plus one, so mode 0 is reported as level 1.
            TdUtils.trackEvent("WordGame_FinishStage", "", mapOf("level" to state.mode + 1))
            fragment.runIfAtDestination(R.id.puzzleScanFragment) { navController ->
                navController.navigate(
                    StoryFragmentDirections.toFinish(
                        state.categoryId,
                        state.headUrl,
                        state.nickName,
                        state.mode,
                        state.index
                    )
                )
            }
        } else {
            TdUtils.trackEvent("WordGame_Next")
            val intent = Intent("showPro")
            intent.putExtra("next", 1)
            // The LocalBroadcastManager intent stays inside this app's process; requireContext
            // throws if the fragment is detached.
            LocalBroadcastManager.getInstance(fragment.requireContext()).sendBroadcast(intent)

            // The broadcast goes out before the pop, while the fragment still has its context.
            fragment.runIfAtDestination(R.id.puzzleScanFragment) { navController ->
                navController.popBackStack()
            }
        }
    }

}
