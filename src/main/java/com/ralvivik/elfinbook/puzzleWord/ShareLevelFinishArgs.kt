/*
 * Rebuilds the level-finish sharing arguments from a Bundle: url and nickName are required keys,
 * while today, total and categoryId fall back to 0. Unlike ShareAchievementArgs it has no
 * toBundle, so this type only reads arguments.
 */
package com.ralvivik.elfinbook.puzzleWord

import android.os.Bundle

/**
 * The three counts default to 0 both here and in fromBundle, so omitting a key and omitting the
 * constructor argument give the same value.
 */
data class ShareLevelFinishArgs(val url:String?,val nickName:String?,val today:Int = 0,
                                val total:Int = 0,val categoryId:Int = 0) {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): ShareLevelFinishArgs {
            bundle.classLoader = ShareLevelFinishArgs::class.java.classLoader
            // A present key holding null still passes and gives a null url; only an absent key
            // throws IllegalArgumentException.
            val __url : String?
            if (bundle.containsKey("url")) {
                __url = bundle.getString("url")
            } else {
                throw java.lang.IllegalArgumentException("Required argument \"url\" is missing and does not have an android:defaultValue")
            }
            val __nickName : String?
            if (bundle.containsKey("nickName")) {
                __nickName = bundle.getString("nickName")
            } else {
                throw java.lang.IllegalArgumentException("Required argument \"nickName\" is missing and does not have an android:defaultValue")
            }
            val __today : Int
            if (bundle.containsKey("today")) {
                __today = bundle.getInt("today")
            } else {
                __today = 0
            }
            val __total : Int
            if (bundle.containsKey("total")) {
                __total = bundle.getInt("total")
            } else {
                __total = 0
            }
            val __categoryId : Int
            if (bundle.containsKey("categoryId")) {
                __categoryId = bundle.getInt("categoryId")
            } else {
                __categoryId = 0
            }
            return ShareLevelFinishArgs(__url, __nickName, __today, __total, __categoryId)
        }
    }
}
