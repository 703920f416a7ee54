/*
 * Packs the nine values the phrase detail screen needs into a NavDirections for a single action
 * id. actionToPhraseDetailFragment fills the private data class. When navigation asks for the
 * arguments, getArguments writes each field into a Bundle under a key equal to its name.
 */
package com.ralvivik.elfinbook.puzzleWord

import android.os.Bundle
import androidx.navigation.NavDirections
import com.ralvivik.elfinbook.R

class GameLevelChooseFragmentDirections private constructor() {
    private data class ActionGameLevelChooseFragmentToPhraseDetailFragment(
        val categoryId: Int,
        val url: String?,
        val nickName: String?,
        val progress: Int,
        val progressMax: Int,
        val index: Int,
        val mode: Int,
        val classify: String,
        val next: Int
    ) : NavDirections {
        override fun getActionId(): Int = R.id.action_gameLevelChooseFragment_to_phraseDetailFragment
        override fun getArguments(): Bundle {
                val result = Bundle()
                result.putInt("categoryId", this.categoryId)
                result.putString("url",this.url)
                result.putString("nickName",this.nickName)
                result.putInt("progress", this.progress)
                result.putInt("progressMax", this.progressMax)
                result.putInt("index", this.index)
                result.putInt("mode", this.mode)
                result.putString("classify", this.classify)
                result.putInt("next", this.next)
                return result
            }
    }

    companion object {
        /**
         * Only url, nickName and classify lack defaults, so the shortest call names just those
         * three. For example, actionToPhraseDetailFragment(url = u, nickName = n, classify = c)
         * produces a bundle with categoryId 1, progress 1, progressMax 7, index 1, mode 0 and next
         * -1.
         */
        fun actionToPhraseDetailFragment(
            categoryId: Int = 1,
            url: String?,
            nickName: String?,
            progress: Int = 1,
            progressMax: Int = 7,
            index: Int = 1,
            mode: Int = 0,
            classify: String,
            next: Int = -1
        ): NavDirections =
            ActionGameLevelChooseFragmentToPhraseDetailFragment(
                categoryId,
                url,
                nickName,
                progress,
                progressMax,
                index,
                mode,
                classify,
                next
            )
    }
}
