/*
 * Creates the navigation request to the word story screen. actionToWordStory packs word, pitch,
 * translate, url and story into a private NavDirections, and its getArguments writes them under
 * the keys that WordStoryFragmentArgs.fromBundle reads back. The defaults, empty strings and pitch
 * 0.8f, equal the ones fromBundle uses for absent keys, so omitting an argument and passing its
 * default give the same result.
 */
package com.ralvivik.elfinbook.scanner

import android.os.Bundle
import androidx.navigation.NavDirections
import com.ralvivik.elfinbook.R

class WordStoryDirections private constructor() {
  companion object {
    fun actionToWordStory(
      word: String = "",
      pitch: Float = 0.8f,
      translate: String = "",
      url: String = "",
      story: String = ""
    ): NavDirections = ToWordStory(word, pitch, translate, url, story)
  }

  /**
   * All strings are non-null, so getArguments never stores a null string, which fromBundle would
   * reject with an exception.
   */
  private class ToWordStory(
    private val word: String = "",
    private val pitch: Float = 0.8f,
    private val translate: String = "",
    private val url: String = "",
    private val story: String = ""
  ) : NavDirections {
    override fun getActionId(): Int = R.id.toWordStory

    override fun getArguments(): Bundle {
      val result = Bundle()
      result.putString("word", this.word)
      result.putFloat("pitch", this.pitch)
      result.putString("translate", this.translate)
      result.putString("url", this.url)
      result.putString("story", this.story)
      return result
    }

    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other == null || other::class.java != ToWordStory::class.java) return false

      other as ToWordStory
      if (this.word != other.word) return false
      if (this.pitch.compareTo(other.pitch) != 0) return false
      if (this.translate != other.translate) return false
      if (this.url != other.url) return false
      if (this.story != other.story) return false
      return true
    }

    override fun hashCode(): Int {
      var result = word.hashCode()
      // With all defaults each empty string hashes to 0, so the final result is the hash of 0.8f
      // multiplied by 31*31*31 = 29791.
      result = 31 * result + pitch.hashCode()
      result = 31 * result + translate.hashCode()
      result = 31 * result + url.hashCode()
      result = 31 * result + story.hashCode()
      return result
    }

    override fun toString(): String = "ToWordStory(word=$word, pitch=$pitch, translate=$translate, url=$url, story=$story)"
  }
}
