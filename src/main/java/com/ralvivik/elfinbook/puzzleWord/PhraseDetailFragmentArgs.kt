/*
 * Rebuilds the phrase detail screen's nine arguments from a Bundle in one pass, reading each key
 * by name and type. Integer keys fall back to fixed defaults when absent. The keys url, nickName
 * and classify must be present or the method throws, and only classify is also refused when it
 * holds null.
 */
package com.ralvivik.elfinbook.puzzleWord

import android.os.Bundle

data class PhraseDetailFragmentArgs(
  val categoryId: Int,
  val url: String?,
  val nickName: String?,
  val progress: Int,
  val progressMax: Int,
  val index: Int,
  val mode: Int,
  val classify: String,
  val next: Int
) {
  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): PhraseDetailFragmentArgs {
      // Sets the class loader before any read, so values that need this app's classes can be
      // unparcelled when the Bundle is first accessed.
      bundle.classLoader = PhraseDetailFragmentArgs::class.java.classLoader
      val __categoryId : Int
      // Checks with containsKey instead of relying on getInt's zero fallback, so an absent key
      // gets 1 while an explicit 0 is kept as 0.
      if (bundle.containsKey("categoryId")) {
        __categoryId = bundle.getInt("categoryId")
      } else {
        __categoryId = 1
      }
      // url is required, so the key must exist, but a stored null is accepted, which is why the
      // field is String?.
      val __url : String?
      if (bundle.containsKey("url")) {
        __url = bundle.getString("url")
      } else {
        throw IllegalArgumentException("Required argument \"url\" is missing and does not have an android:defaultValue")
      }
      val __nickName : String?
      if (bundle.containsKey("nickName")) {
        __nickName = bundle.getString("nickName")
      } else {
        throw IllegalArgumentException("Required argument \"nickName\" is missing and does not have an android:defaultValue")
      }
      val __progress : Int
      if (bundle.containsKey("progress")) {
        __progress = bundle.getInt("progress")
      } else {
        __progress = 1
      }
      val __progressMax : Int
      if (bundle.containsKey("progressMax")) {
        __progressMax = bundle.getInt("progressMax")
      } else {
        // With only url, nickName and classify in the Bundle, the result has categoryId 1,
        // progress 1, progressMax 7, index 1, mode 0 and next -1.
        __progressMax = 7
      }
      val __index : Int
      if (bundle.containsKey("index")) {
        __index = bundle.getInt("index")
      } else {
        __index = 1
      }
      val __mode : Int
      if (bundle.containsKey("mode")) {
        __mode = bundle.getInt("mode")
      } else {
        __mode = 0
      }
      val __classify : String?
      if (bundle.containsKey("classify")) {
        __classify = bundle.getString("classify")
        // classify must be present and non-null. This check also lets the String? local smart-cast
        // to the constructor's non-null parameter.
        if (__classify == null) {
          throw IllegalArgumentException("Argument \"classify\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"classify\" is missing and does not have an android:defaultValue")
      }
      val __next : Int
      if (bundle.containsKey("next")) {
        __next = bundle.getInt("next")
      } else {
        __next = -1
      }
      // Any exception above stops the method before an object is built. The arguments follow the
      // constructor's declared order.
      return PhraseDetailFragmentArgs(__categoryId, __url, __nickName, __progress, __progressMax,
          __index, __mode, __classify, __next)
    }
  }
}
