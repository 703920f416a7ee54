/*
 * Rebuilds the learned screen's arguments from a Bundle, such as the one ToLearned in
 * GameHomePageFragmentDirections writes. The two counts are optional, while url and nickName are
 * required keys.
 */
package com.ralvivik.elfinbook.puzzleWord

import android.os.Bundle

data class LearnedFragmentArgs(val today:Int,val total:Int,val url:String?,val nickName:String?) {

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): LearnedFragmentArgs {
            bundle.classLoader = LearnedFragmentArgs::class.java.classLoader
            val __today : Int
            // A missing count becomes 0 rather than an error, so a bundle with only url and
            // nickName yields today 0 and total 0. The constructor itself has no defaults, so
            // Kotlin callers building it directly must pass all four values.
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
            return LearnedFragmentArgs(__today, __total, __url, __nickName)
        }
    }
}
