/*
 * Carries the selected image paths across a Bundle under the imagePaths key.
 */
package com.ralvivik.elfinbook.imager.entity

import android.os.Bundle

data class ImageSelectorResult(val imagePaths: List<String>) {

    fun toBundle(): Bundle {
        return Bundle().apply {
            // An empty list writes no key, so fromBundle on that bundle throws instead of
            // returning an empty result.
            if (imagePaths.isNotEmpty()) {
                putStringArrayList("imagePaths", ArrayList(imagePaths))
            }
        }
    }

    companion object {
        fun fromBundle(bundle: Bundle): ImageSelectorResult {
            val paths = bundle.getStringArrayList("imagePaths")
                ?: throw IllegalStateException("Can not find [imagePaths] from this bundle")
            return ImageSelectorResult(paths.toList())
        }
    }

}
