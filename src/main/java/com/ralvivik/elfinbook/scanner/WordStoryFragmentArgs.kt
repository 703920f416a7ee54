/*
 * Reads the word story screen's arguments out of a Bundle into a data class. Any absent key takes
 * the constructor's default, and a present key holding a null string is an error.
 */
package com.ralvivik.elfinbook.scanner

import android.os.Bundle

data class WordStoryFragmentArgs(
  val word: String = "",
  val pitch: Float = 0.8f,
  val translate: String = "",
  val url: String = "",
  val story: String = ""
) {
  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): WordStoryFragmentArgs {
      bundle.classLoader = WordStoryFragmentArgs::class.java.classLoader
      val __word : String
      // A key that is present but maps to null throws, while an absent key gives the empty string;
      // translate, url and story follow the same rule.
      if (bundle.containsKey("word")) {
        __word = bundle.getString("word") ?:
            throw IllegalArgumentException("Argument \"word\" is marked as non-null but was passed a null value.")
      } else {
        __word = ""
      }
      val __pitch : Float
      // If the key holds a value of another type, getFloat returns 0f instead of 0.8f, because the
      // 0.8f default applies only when the key is missing.
      if (bundle.containsKey("pitch")) {
        __pitch = bundle.getFloat("pitch")
      } else {
        __pitch = 0.8f
      }
      val __translate : String
      if (bundle.containsKey("translate")) {
        __translate = bundle.getString("translate") ?:
            throw IllegalArgumentException("Argument \"translate\" is marked as non-null but was passed a null value.")
      } else {
        __translate = ""
      }
      val __url : String
      if (bundle.containsKey("url")) {
        __url = bundle.getString("url") ?:
            throw IllegalArgumentException("Argument \"url\" is marked as non-null but was passed a null value.")
      } else {
        __url = ""
      }
      val __story : String
      if (bundle.containsKey("story")) {
        __story = bundle.getString("story") ?:
            throw IllegalArgumentException("Argument \"story\" is marked as non-null but was passed a null value.")
      } else {
        __story = ""
      }
      return WordStoryFragmentArgs(__word, __pitch, __translate, __url, __story)
    }
  }
}
