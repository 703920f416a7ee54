/*
 * Builds the navigation request that moves from the phrase review screen to the puzzle scan
 * screen. The companion factory wraps its fifteen arguments in a private NavDirections value.
 * Navigation then asks that value for an action id and an argument Bundle, which
 * PuzzleScanFragmentArgs.fromBundle reads back.
 */
package com.ralvivik.elfinbook.puzzleWord

import android.os.Bundle
import androidx.navigation.NavDirections
import com.ralvivik.elfinbook.R

class PhraseReviewFragmentDirections {
    /**
     * The defaults here match those in PuzzleScanFragmentArgs, so categoryId and index both
     * default to 1, not 0. Being a data class, two requests with equal arguments compare equal.
     */
    private data class ActionPhraseReviewFragmentToPuzzleScanFragment(
        val phrase: String = "",
        val categoryId: Int = 1,
        val phraseName: String = "",
        val headurl: String = "",
        val nickName: String = "",
        val story: String = "",
        val ttsUrl: String = "",
        val mode: Int = 0,
        val index: Int = 1,
        val url: String = "",
        val isFinish: Boolean = false,
        val isFirst: Boolean = false,
        val last: Int = 0,
        val isReview: Boolean = false,
        val phonetic: String = ""
    ) : NavDirections {
        /**
         * This is the action id from the navigation graph resources, so navigating with this value
         * follows the transition defined under that id.
         */
        override fun getActionId(): Int = R.id.action_phraseReviewFragment_to_puzzleScanFragment

        /**
         * Each call builds a new Bundle using the same key strings that fromBundle checks. If a
         * key is renamed here but not there, the receiver falls back to its default.
         */
        override fun getArguments(): Bundle {
            val result = Bundle()
            result.putString("phrase", this.phrase)
            result.putInt("categoryId", this.categoryId)
            result.putString("phraseName", this.phraseName)
            result.putString("headurl", this.headurl)
            result.putString("nickName", this.nickName)
            result.putString("story", this.story)
            result.putString("ttsUrl", this.ttsUrl)
            result.putInt("mode", this.mode)
            result.putInt("index", this.index)
            result.putString("url", this.url)
            result.putBoolean("isFinish", this.isFinish)
            result.putBoolean("isFirst", this.isFirst)
            result.putInt("last", this.last)
            result.putBoolean("isReview", this.isReview)
            result.putString("phonetic", this.phonetic)
            return result
        }
    }

    companion object {
        /**
         * This factory is the only way to create the request, because the holder class is private.
         * For example, passing phrase = "x" and isReview = true leaves categoryId at 1 and mode at
         * 0.
         */
        fun actionPhraseReviewFragmentToPuzzleScanFragment(phrase: String = "", categoryId: Int = 1, phraseName:
                String = "", headurl: String = "", nickName: String = "", story: String = "",
                ttsUrl: String = "", mode: Int = 0, index: Int = 1, url: String = "", isFinish:
                Boolean = false, isFirst: Boolean = false, last: Int = 0, isReview: Boolean =
                false, phonetic: String = ""): NavDirections =
                ActionPhraseReviewFragmentToPuzzleScanFragment(phrase, categoryId, phraseName,
                headurl, nickName, story, ttsUrl, mode, index, url, isFinish, isFirst, last,
                isReview, phonetic)
    }
}
