/*
 * Builds NavDirections for two navigation actions. Companion factories wrap their parameters in
 * private data classes, and each class reports a fixed action id and packs every field into a
 * fresh Bundle under the field's own name. Callers only see the NavDirections interface, and the
 * Navigation component reads getActionId and getArguments from it when navigating.
 */
package com.ralvivik.elfinbook.puzzleWord

import android.os.Bundle
import androidx.navigation.NavDirections
import com.ralvivik.elfinbook.R

class PuzzleWordDirections {
    companion object {
        fun actionLearnedFragmentToShareAchievement(
            url: String?,
            nickName: String?,
            today: Int,
            total: Int
        ): NavDirections {
            return ActionLearnedFragmentToShareAchievement(
                url,
                nickName,
                today,
                total
            )
        }

        fun actionToReviewPhrase(
            imageurl: String,
            phonetic: String,
            phrase: String,
            phraseName: String,
            ttsUrl: String,
            story: String
        ): NavDirections {
            return ToReviewPhrase(
                imageurl,
                phonetic,
                phrase,
                phraseName,
                ttsUrl,
                story
            )
        }
    }

    /**
     * As a data class, two instances with equal fields compare equal. url and nickName may be null
     * and are then stored as null in the bundle.
     */
    private data class ActionLearnedFragmentToShareAchievement(
        val url: String?,
        val nickName: String?,
        val today: Int,
        val total: Int
    ) : NavDirections {

        override fun getActionId(): Int {
            return R.id.action_learnedFragment_to_shareAchievement
        }

        override fun getArguments(): Bundle {
            val bundle = Bundle()
            // These key strings are the names the destination reads its arguments back under.
            bundle.putString("url", url)
            bundle.putString("nickName", nickName)
            bundle.putInt("today", today)
            bundle.putInt("total", total)
            return bundle
        }
    }

    /**
     * Every field defaults to an empty string, though actionToReviewPhrase always passes all six
     * values.
     */
    private data class ToReviewPhrase(
         val imageurl: String = "",
         val phonetic: String = "",
         val phrase: String = "",
         val phraseName: String = "",
         val ttsUrl: String = "",
         val story: String = ""
     ) : NavDirections {

        override fun getActionId(): Int {
            return R.id.to_review_phrase
        }

        override fun getArguments(): Bundle {
            val bundle = Bundle()
            bundle.putString("imageurl", imageurl)
            bundle.putString("phonetic", phonetic)
            bundle.putString("phrase", phrase)
            bundle.putString("phraseName", phraseName)
            bundle.putString("ttsUrl", ttsUrl)
            bundle.putString("story", story)
            return bundle
        }
    }
}
