/*
 * Rebuilds the review screen's six string arguments from a Bundle. Every field is optional: a
 * missing key yields the empty-string default the constructor also declares. A key that is present
 * but yields null is refused with IllegalArgumentException, so the resulting object never holds a
 * null string.
 */
package com.ralvivik.elfinbook.puzzleWord

import android.os.Bundle

data class PhraseReviewFragmentArgs(
  val imageurl: String = "",
  val phonetic: String = "",
  val phrase: String = "",
  val phraseName: String = "",
  val ttsUrl: String = "",
  val story: String = ""
) {
  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): PhraseReviewFragmentArgs {
      // Sets the class loader before reading so the Bundle can unparcel values that need this
      // app's classes.
      bundle.classLoader = PhraseReviewFragmentArgs::class.java.classLoader
      val __imageurl : String?
      if (bundle.containsKey("imageurl")) {
        __imageurl = bundle.getString("imageurl")
        // getString returns null both for a stored null and for a value of another type, so this
        // check rejects either case before it reaches the non-null field.
        if (__imageurl == null) {
          throw IllegalArgumentException("Argument \"imageurl\" is marked as non-null but was passed a null value.")
        }
      } else {
        __imageurl = ""
      }
      val __phonetic : String?
      if (bundle.containsKey("phonetic")) {
        __phonetic = bundle.getString("phonetic")
        if (__phonetic == null) {
          throw IllegalArgumentException("Argument \"phonetic\" is marked as non-null but was passed a null value.")
        }
      } else {
        __phonetic = ""
      }
      val __phrase : String?
      if (bundle.containsKey("phrase")) {
        __phrase = bundle.getString("phrase")
        if (__phrase == null) {
          throw IllegalArgumentException("Argument \"phrase\" is marked as non-null but was passed a null value.")
        }
      } else {
        __phrase = ""
      }
      val __phraseName : String?
      if (bundle.containsKey("phraseName")) {
        __phraseName = bundle.getString("phraseName")
        if (__phraseName == null) {
          throw IllegalArgumentException("Argument \"phraseName\" is marked as non-null but was passed a null value.")
        }
      } else {
        __phraseName = ""
      }
      val __ttsUrl : String?
      if (bundle.containsKey("ttsUrl")) {
        __ttsUrl = bundle.getString("ttsUrl")
        if (__ttsUrl == null) {
          throw IllegalArgumentException("Argument \"ttsUrl\" is marked as non-null but was passed a null value.")
        }
      } else {
        __ttsUrl = ""
      }
      val __story : String?
      if (bundle.containsKey("story")) {
        __story = bundle.getString("story")
        if (__story == null) {
          throw IllegalArgumentException("Argument \"story\" is marked as non-null but was passed a null value.")
        }
      } else {
        __story = ""
      }
      // Arguments are passed by position in the order imageurl, phonetic, phrase, phraseName,
      // ttsUrl, story. Because all six are String, swapping two would still compile but mix up the
      // values.
      return PhraseReviewFragmentArgs(__imageurl, __phonetic, __phrase, __phraseName, __ttsUrl,
          __story)
    }
  }
}
