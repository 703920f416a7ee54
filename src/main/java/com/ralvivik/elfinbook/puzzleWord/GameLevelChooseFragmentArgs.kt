/*
 * Rebuilds the level chooser's arguments from a Bundle, where mode is optional and url and
 * nickName are required keys. It reads the same keys that the home screen's action to the level
 * chooser writes.
 */
package com.ralvivik.elfinbook.puzzleWord

import android.os.Bundle

data class GameLevelChooseFragmentArgs(val mode:Int = 0,val url:String?,val nickName:String?) {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): GameLevelChooseFragmentArgs {
            bundle.classLoader = GameLevelChooseFragmentArgs::class.java.classLoader
            val __mode : Int
            // A missing "mode" becomes 0, the same as the constructor default, so a bundle with
            // only url and nickName yields mode 0.
            if (bundle.containsKey("mode")) {
                __mode = bundle.getInt("mode")
            } else {
                __mode = 0
            }
            val __url : String?
            if (bundle.containsKey("url")) {
                __url = bundle.getString("url")
            } else {
                // An absent key throws, but a key present with a null value gives a null url.
                throw java.lang.IllegalArgumentException("Required argument \"url\" is missing and does not have an android:defaultValue")
            }
            val __nickName : String?
            if (bundle.containsKey("nickName")) {
                __nickName = bundle.getString("nickName")
            } else {
                throw java.lang.IllegalArgumentException("Required argument \"nickName\" is missing and does not have an android:defaultValue")
            }
            return GameLevelChooseFragmentArgs(__mode, __url, __nickName)
        }
    }
}
