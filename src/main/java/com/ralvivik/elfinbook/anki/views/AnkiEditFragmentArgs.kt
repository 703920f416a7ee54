/*
 * Converts a fragment's image path, paper id and source to and from a Bundle. toBundle always
 * writes all three keys. fromBundle requires both string keys to be present, although their values
 * may be null, and defaults source to 0.
 */
package com.ralvivik.elfinbook.anki.views

import android.os.Bundle

data class AnkiEditFragmentArgs(
    val imagePath: String?,
    val paperId: String?,
    val source: Int = 0
) {
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("imagePath", this.imagePath)
        result.putString("paperId", this.paperId)
        result.putInt("source", this.source)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): AnkiEditFragmentArgs {
            // Setting the class loader makes the bundle unparcel with this app's classes before
            // any key is read.
            bundle.classLoader = AnkiEditFragmentArgs::class.java.classLoader
            val imagePath: String?
            if (bundle.containsKey("imagePath")) {
                val imagePath_ = bundle.getString("imagePath")
                imagePath = imagePath_
            } else {
                throw IllegalArgumentException("Required argument \"imagePath\" is missing and does not have an android:defaultValue")
            }
            val paperId: String?
            if (bundle.containsKey("paperId")) {
                val paperId_ = bundle.getString("paperId")
                paperId = paperId_
            } else {
                throw IllegalArgumentException("Required argument \"paperId\" is missing and does not have an android:defaultValue")
            }
            // A missing source falls back to 0, matching the constructor default, so only this key
            // is optional.
            val source: Int = if (bundle.containsKey("source")) {
                bundle.getInt("source")
            } else {
                0
            }
            return AnkiEditFragmentArgs(imagePath, paperId, source)
        }
    }
}
