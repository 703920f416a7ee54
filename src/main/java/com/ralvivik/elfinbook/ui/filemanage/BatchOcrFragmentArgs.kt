/*
 * Carries the one required navigation argument, a document id, into and out of a Bundle under the
 * key "docId".
 */
package com.ralvivik.elfinbook.ui.filemanage

import android.os.Bundle

data class BatchOcrFragmentArgs(
    val docId: String
) {
    fun toBundle() = Bundle().apply { putString("docId", docId) }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): BatchOcrFragmentArgs {
            bundle.classLoader = BatchOcrFragmentArgs::class.java.classLoader
            // A missing key and a key holding null both throw IllegalArgumentException, each with
            // its own message.
            val docId = if (bundle.containsKey("docId")) {
                bundle.getString("docId") ?: throw IllegalArgumentException("Argument \"docId\" is marked as non-null " +
                        "but was passed a null value.")
            } else {
                throw IllegalArgumentException("Required argument \"docId\" is missing and does not have an " +
                        "android:defaultValue")
            }
            return BatchOcrFragmentArgs(docId)
        }
    }
}
