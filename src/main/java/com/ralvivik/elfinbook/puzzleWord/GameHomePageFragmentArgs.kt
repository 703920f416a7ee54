/*
 * Converts the two string arguments, url and nickName, between a Bundle and a typed value.
 * toBundle writes both keys and fromBundle reads the same keys back, so a bundle made by toBundle
 * always passes fromBundle's checks. The key strings in the two methods must stay identical.
 */
package com.ralvivik.elfinbook.puzzleWord

import android.os.Bundle

data class GameHomePageFragmentArgs(val url:String?,val nickName:String?) {
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("url",this.url)
        result.putString("nickName",this.nickName)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): GameHomePageFragmentArgs {
            // Sets the loader the Bundle uses for unparcelling, before the first key lookup reads
            // any contents.
            bundle.classLoader = GameHomePageFragmentArgs::class.java.classLoader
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
            return GameHomePageFragmentArgs(__url, __nickName)
        }
    }
}
