/*
 * Carries the four image crop screen arguments and converts them to and from a Bundle, using keys
 * that match the property names. fromBundle falls back to the constructor defaults for missing
 * keys, so a toBundle result reads back to an equal instance.
 */
package com.ralvivik.elfinbook.scanner

import android.os.Bundle

data class ImageCropFragmentArgs(
    // 裁剪模式
    val chooseMode: Int = 2,
    val imagePath: String? = null,
    val mode: Int = 0,
    val source: Int = 0
) {

    fun toBundle(): Bundle {
        val result = Bundle()
        result.putInt("chooseMode", chooseMode)
        result.putString("imagePath", imagePath)
        result.putInt("mode", mode)
        result.putInt("source", source)
        return result
    }


    companion object {

        @JvmStatic
        fun fromBundle(bundle: Bundle): ImageCropFragmentArgs {
            bundle.classLoader = ImageCropFragmentArgs::class.java.classLoader
            // Each missing key takes the same default as the constructor. A bundle holding only
            // mode=1 yields chooseMode 2, imagePath null, mode 1 and source 0.
            val __chooseMode: Int = if (bundle.containsKey("chooseMode")) {
                bundle.getInt("chooseMode")
            } else {
                2
            }
            val __imagePath: String? = if (bundle.containsKey("imagePath")) {
                bundle.getString("imagePath")
            } else {
                null
            }
            val __mode: Int = if (bundle.containsKey("mode")) {
                bundle.getInt("mode")
            } else {
                0
            }
            val __source: Int = if (bundle.containsKey("source")) {
                bundle.getInt("source")
            } else {
                0
            }
            return ImageCropFragmentArgs(
                __chooseMode,
                __imagePath, __mode, __source
            )
        }
    }

}
