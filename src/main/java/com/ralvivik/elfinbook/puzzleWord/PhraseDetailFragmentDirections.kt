/*
 * Describes the one navigation action from the phrase detail screen to the puzzle scan screen. The
 * companion factory takes fifteen optional arguments and wraps them in a private NavDirections
 * data class. The navigation library later asks that object for its action id and a Bundle.
 * Because the class is private, callers can only build it through the factory.
 */
package com.ralvivik.elfinbook.puzzleWord

import android.os.Bundle
import androidx.navigation.NavDirections
import com.ralvivik.elfinbook.R

/**
 * The private constructor is never called, so this class only holds the companion factory.
 */
class PhraseDetailFragmentDirections private constructor() {
  /**
   * As a data class it compares all fifteen values, so two directions built with the same
   * arguments are equal.
   */
  private data class ActionPhraseDetailFragmentToPuzzleScanFragment(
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
     * This action resource id ties the arguments to the navigation graph entry the NavController
     * will follow.
     */
    override fun getActionId(): Int = R.id.action_phraseDetailFragment_to_puzzleScanFragment

    /**
     * Writes every field on each call, defaults included, so the destination always finds all
     * fifteen keys. For example, setting only phrase still stores categoryId 1, index 1 and
     * isFinish false. The key strings must match the names the destination reads.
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
    public
        /**
         * The defaults mirror the data class's own, so any named argument left out reaches the
         * Bundle with the same value.
         */
        fun actionPhraseDetailFragmentToPuzzleScanFragment(
      phrase: String = "",
      categoryId: Int = 1,
      phraseName: String = "",
      headurl: String = "",
      nickName: String = "",
      story: String = "",
      ttsUrl: String = "",
      mode: Int = 0,
      index: Int = 1,
      url: String = "",
      isFinish: Boolean = false,
      isFirst: Boolean = false,
      last: Int = 0,
      isReview: Boolean = false,
      phonetic: String = ""
    ): NavDirections = ActionPhraseDetailFragmentToPuzzleScanFragment(
        phrase = phrase,
        categoryId = categoryId,
        phraseName = phraseName,
        headurl = headurl,
        nickName = nickName,
        story = story,
        ttsUrl = ttsUrl,
        mode = mode,
        index = index,
        url = url,
        isFinish = isFinish,
        isFirst = isFirst,
        last = last,
        isReview = isReview,
        phonetic = phonetic
      )
  }
}
