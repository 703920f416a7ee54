/*
 * Moves share-achievement arguments between a Bundle and a typed object in both directions.
 * toBundle always writes all four keys. A bundle it made therefore passes fromBundle's
 * required-key checks for url and nickName and never takes the 0 fallbacks for the counts.
 */
package com.ralvivik.elfinbook.puzzleWord

import android.os.Bundle

/**
 * url and nickName come first and have no defaults, so ShareAchievementArgs(u, n) gives today 0
 * and total 0.
 */
data class ShareAchievementArgs(val url:String?,val nickName:String?,val today:Int = 0,val total:Int = 0) {

    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("url",this.url)
        result.putString("nickName",this.nickName)
        result.putInt("today", this.today)
        result.putInt("total", this.total)
        return result
    }


    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): ShareAchievementArgs {
            bundle.classLoader = ShareAchievementArgs::class.java.classLoader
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
            // A missing count is not an error: fromBundle of a bundle holding only url and
            // nickName equals ShareAchievementArgs(url, nickName).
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
            return ShareAchievementArgs(__url, __nickName, __today, __total)
        }
    }
}
