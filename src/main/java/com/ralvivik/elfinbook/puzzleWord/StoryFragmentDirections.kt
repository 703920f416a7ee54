/*
 * Builds the two navigation requests that leave the story screen. toStory and toFinish each wrap
 * their arguments in a private NavDirections value. When navigation asks, that value reports a
 * graph action id and packs the arguments into a fresh Bundle.
 */
package com.ralvivik.elfinbook.puzzleWord

import android.os.Bundle
import androidx.navigation.NavDirections
import com.ralvivik.elfinbook.R

class StoryFragmentDirections {
    /**
     * Every property has a default, so calling toStory() with no arguments sends empty strings and
     * a pitch of 0.8.
     */
    private data class ToStory(
        val word: String = "",
        val pitch: Float = 0.8f,
        val translate: String = "",
        val url: String = "",
        val story: String = ""
    ) : NavDirections {
        override fun getActionId(): Int = R.id.toStory

        override fun getArguments(): Bundle {
            val result = Bundle()
            result.putString("word", this.word)
            // Pitch is stored as a Float, so the receiver must read it with getFloat under the
            // same key.
            result.putFloat("pitch", this.pitch)
            result.putString("translate", this.translate)
            result.putString("url", this.url)
            result.putString("story", this.story)
            return result
        }
    }

    /**
     * None of these five properties has a default, and url and nickName may be null.
     */
    private data class ToFinish(
        val categoryId: Int,
        val url: String?,
        val nickName: String?,
        val mode: Int,
        val index: Int
    ) : NavDirections {
        override fun getActionId(): Int = R.id.toFinish

        override fun getArguments(): Bundle {
            val result = Bundle()
            result.putInt("categoryId", this.categoryId)
            // putString accepts null, so a null url is stored under a present key with a null
            // value rather than being left out.
            result.putString("url", this.url)
            result.putString("nickName", this.nickName)
            result.putInt("mode", this.mode)
            result.putInt("index", this.index)
            return result
        }
    }

    companion object {
        fun toStory(
                word: String = "",
                pitch: Float = 0.8f,
                translate: String = "",
                url: String = "",
                story: String = ""
        ): NavDirections = ToStory(word, pitch, translate, url, story)

        /**
         * Unlike toStory, this factory requires every argument, for example toFinish(1, null,
         * null, 0, 1).
         */
        fun toFinish(
                categoryId: Int,
                url: String?,
                nickName: String?,
                mode: Int,
                index: Int
        ): NavDirections = ToFinish(categoryId, url, nickName, mode, index)
    }
}
