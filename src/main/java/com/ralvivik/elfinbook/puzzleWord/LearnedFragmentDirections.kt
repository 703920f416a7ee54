/*
 * Builds the NavDirections for the two actions that leave the learned list. Each companion
 * function wraps its arguments in a private data class: its getActionId names the navigation
 * action, and its getArguments packs the fields into a Bundle under their own names. The
 * constructor is private, so these functions are the only way to get directions.
 */
package com.ralvivik.elfinbook.puzzleWord

import android.os.Bundle
import androidx.navigation.NavDirections
import com.ralvivik.elfinbook.R

/**
 * From the learned list: sharing the achievement, or reviewing one learned phrase. Bundle keys
 * match ShareAchievementArgs and PhraseReviewFragmentArgs.
 */
class LearnedFragmentDirections private constructor() {
    /**
     * This is a data class, so two directions with equal arguments are equal.
     */
    private data class ActionLearnedFragmentToShareAchievement(
        val url: String?,
        val nickName: String?,
        val today: Int,
        val total: Int
    ) : NavDirections {
        override fun getActionId(): Int = R.id.action_learnedFragment_to_shareAchievement

        /**
         * A new Bundle is built on each call; url and nickName may be null and are stored as null.
         */
        override fun getArguments(): Bundle {
            val result = Bundle()
            result.putString("url", this.url)
            result.putString("nickName", this.nickName)
            result.putInt("today", this.today)
            result.putInt("total", this.total)
            return result
        }
    }

    private data class ActionLearnedFragmentToWordDetail(
        val imageurl: String,
        val phonetic: String,
        val phrase: String,
        val phraseName: String,
        val ttsUrl: String,
        val story: String
    ) : NavDirections {
        /**
         * The action id leads to the phrase review destination, which takes these six strings, all
         * of them required.
         */
        override fun getActionId(): Int = R.id.action_learnedFragment_to_phraseReviewFragment

        override fun getArguments(): Bundle {
            val result = Bundle()
            result.putString("imageurl", this.imageurl)
            result.putString("phonetic", this.phonetic)
            result.putString("phrase", this.phrase)
            result.putString("phraseName", this.phraseName)
            result.putString("ttsUrl", this.ttsUrl)
            result.putString("story", this.story)
            return result
        }
    }

    companion object {
        fun actionLearnedFragmentToShareAchievement(
            url: String?,
            nickName: String?,
            today: Int,
            total: Int
        ): NavDirections = ActionLearnedFragmentToShareAchievement(url, nickName, today, total)

        fun actionLearnedFragmentToWordDetail(
            imageurl: String,
            phonetic: String,
            phrase: String,
            phraseName: String,
            ttsUrl: String,
            story: String
        ): NavDirections = ActionLearnedFragmentToWordDetail(imageurl, phonetic, phrase, phraseName, ttsUrl, story)
    }
}
