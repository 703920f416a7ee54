/*
 * Rebuilds the puzzle scan screen's typed arguments from the Bundle that
 * PhraseReviewFragmentDirections produces. fromBundle checks each of the fifteen keys in turn. An
 * absent key takes the same default as the constructor, and a present String key holding null
 * raises IllegalArgumentException. The collected values are then passed positionally to the
 * constructor.
 */
package com.ralvivik.elfinbook.puzzleWord

import android.os.Bundle

/**
 * Every property has a default, so PuzzleScanFragmentArgs() equals what fromBundle returns for an
 * empty Bundle.
 */
data class PuzzleScanFragmentArgs(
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
) {
  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): PuzzleScanFragmentArgs {
      // The Bundle's class loader is set before any get call, because the Bundle uses that loader
      // when it unparcels its contents.
      bundle.classLoader = PuzzleScanFragmentArgs::class.java.classLoader
      val __phrase : String
      // The containsKey check is what tells absent apart from null, since getString returns null
      // in both cases. A missing "phrase" gives "", but a key that is present with a null value
      // throws.
      if (bundle.containsKey("phrase")) {
        __phrase = bundle.getString("phrase")
            ?: throw IllegalArgumentException("Argument \"phrase\" is marked as non-null but was passed a null value.")
      } else {
        __phrase = ""
      }
      val __categoryId : Int
      if (bundle.containsKey("categoryId")) {
        // Primitive reads have no null check. getInt returns 0 when the stored value is not an
        // Int, so a "categoryId" holding a String yields 0 here, not the default 1.
        __categoryId = bundle.getInt("categoryId")
      } else {
        __categoryId = 1
      }
      val __phraseName : String
      if (bundle.containsKey("phraseName")) {
        __phraseName = bundle.getString("phraseName")
            ?: throw IllegalArgumentException("Argument \"phraseName\" is marked as non-null but was passed a null value.")
      } else {
        __phraseName = ""
      }
      val __headurl : String
      if (bundle.containsKey("headurl")) {
        __headurl = bundle.getString("headurl")
            ?: throw IllegalArgumentException("Argument \"headurl\" is marked as non-null but was passed a null value.")
      } else {
        __headurl = ""
      }
      val __nickName : String
      if (bundle.containsKey("nickName")) {
        __nickName = bundle.getString("nickName")
            ?: throw IllegalArgumentException("Argument \"nickName\" is marked as non-null but was passed a null value.")
      } else {
        __nickName = ""
      }
      val __story : String
      if (bundle.containsKey("story")) {
        __story = bundle.getString("story")
            ?: throw IllegalArgumentException("Argument \"story\" is marked as non-null but was passed a null value.")
      } else {
        __story = ""
      }
      val __ttsUrl : String
      if (bundle.containsKey("ttsUrl")) {
        __ttsUrl = bundle.getString("ttsUrl")
            ?: throw IllegalArgumentException("Argument \"ttsUrl\" is marked as non-null but was passed a null value.")
      } else {
        __ttsUrl = ""
      }
      val __mode : Int
      if (bundle.containsKey("mode")) {
        __mode = bundle.getInt("mode")
      } else {
        __mode = 0
      }
      val __index : Int
      if (bundle.containsKey("index")) {
        __index = bundle.getInt("index")
      } else {
        // An index defaults to 1 when absent, the same as on the sending side, so an empty Bundle
        // starts at index 1.
        __index = 1
      }
      val __url : String
      if (bundle.containsKey("url")) {
        __url = bundle.getString("url")
            ?: throw IllegalArgumentException("Argument \"url\" is marked as non-null but was passed a null value.")
      } else {
        __url = ""
      }
      val __isFinish : Boolean
      if (bundle.containsKey("isFinish")) {
        __isFinish = bundle.getBoolean("isFinish")
      } else {
        __isFinish = false
      }
      val __isFirst : Boolean
      if (bundle.containsKey("isFirst")) {
        __isFirst = bundle.getBoolean("isFirst")
      } else {
        __isFirst = false
      }
      val __last : Int
      if (bundle.containsKey("last")) {
        __last = bundle.getInt("last")
      } else {
        __last = 0
      }
      val __isReview : Boolean
      if (bundle.containsKey("isReview")) {
        __isReview = bundle.getBoolean("isReview")
      } else {
        __isReview = false
      }
      val __phonetic : String
      if (bundle.containsKey("phonetic")) {
        __phonetic = bundle.getString("phonetic")
            ?: throw IllegalArgumentException("Argument \"phonetic\" is marked as non-null but was passed a null value.")
      } else {
        __phonetic = ""
      }
      // The constructor arguments are positional, so their order must follow the constructor's
      // property order. Swapping two values of the same type, such as __mode and __index, would
      // still compile but pass the wrong values.
      return PuzzleScanFragmentArgs(__phrase, __categoryId, __phraseName, __headurl, __nickName,
          __story, __ttsUrl, __mode, __index, __url, __isFinish, __isFirst, __last, __isReview,
          __phonetic)
    }
  }
}
