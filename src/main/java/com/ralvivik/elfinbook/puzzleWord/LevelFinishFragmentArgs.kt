/*
 * Reads the level-finish screen's arguments out of a navigation Bundle into an immutable data
 * class through the static fromBundle factory. Missing int keys fall back to 1, while the two
 * string keys must be present or parsing throws IllegalArgumentException.
 */
package com.ralvivik.elfinbook.puzzleWord

import android.os.Bundle

data class LevelFinishFragmentArgs(
    val categoryId: Int,
    val url: String?,
    val nickName: String?,
    val mode: Int,
    val index: Int
) {
    companion object{
        @JvmStatic
        fun fromBundle(bundle: Bundle): LevelFinishFragmentArgs {
            // Sets the bundle's class loader before any value is read from it.
            bundle.classLoader = LevelFinishFragmentArgs::class.java.classLoader
            val categoryId: Int
            if (bundle.containsKey("categoryId")) {
                categoryId = bundle.getInt("categoryId")
            } else {
                categoryId = 1
            }
            val url : String?
            if (bundle.containsKey("url")) {
                // The key must exist, but its stored value may still be null, hence String?.
                url = bundle.getString("url")
            } else {
                throw IllegalArgumentException("Required argument \"url\" is missing and does not have an android:defaultValue")
            }
            val nickName: String?

            if (bundle.containsKey("nickName")) {
                nickName = bundle.getString("nickName")
            } else {
                throw IllegalArgumentException("Required argument \"nickName\" is missing and does not have an android:defaultValue")
            }
            val mode: Int
            // Like categoryId, mode and index default to 1 when their key is absent.
            if (bundle.containsKey("mode")) {
                mode = bundle.getInt("mode")
            } else {
                mode = 1
            }
            val index: Int
            if (bundle.containsKey("index")) {
                index = bundle.getInt("index")
            } else {
                index = 1
            }
            return LevelFinishFragmentArgs(categoryId,url,nickName,mode,index)
        }
    }
}
