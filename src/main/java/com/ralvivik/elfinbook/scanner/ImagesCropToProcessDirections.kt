/*
 * Builds the navigation action from the crop screen to the process screen, packing its values into
 * a Bundle that ImagesProcessFragmentArgs.fromBundle reads back key by key. Both the constructor
 * and the action class are private, so create is the only way to obtain these NavDirections.
 */
package com.ralvivik.elfinbook.scanner

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.ralvivik.elfinbook.R
import com.ralvivik.elfinbook.scanner.entity.ImageInfo

class ImagesCropToProcessDirections private constructor() {
    private data class ActionImagesCropFragmentToImagesProcessFragment(
        val imagesInfo: Array<ImageInfo>, val needAutoDetect: Boolean,
        val effectType: String?, val mode: Int, val finishMode: Int, val source: Int) : NavDirections {
        override fun getActionId(): Int = R.id.action_imagesCropFragment_to_imagesProcessFragment

        @Suppress("CAST_NEVER_SUCCEEDS")
        override fun getArguments(): Bundle {
            val result = Bundle()
            // Stored as a parcelable array to match the getParcelableArray read on the receiving
            // side.
            result.putParcelableArray("imagesInfo", this.imagesInfo as Array<Parcelable>)
            result.putBoolean("needAutoDetect", this.needAutoDetect)
            result.putString("effectType", this.effectType)
            result.putInt("mode", this.mode)
            result.putInt("finishMode", this.finishMode)
            result.putInt("source", this.source)
            return result
        }
    }

    companion object ImagesCropToProcessDirectionsFactory {
        /**
         * These defaults match the fallbacks in ImagesProcessFragmentArgs.fromBundle, so only
         * imagesInfo must be supplied.
         */
        fun create(imagesInfo: Array<ImageInfo>, needAutoDetect: Boolean = false,
                   effectType: String? = null, mode: Int = 0, finishMode: Int = 0, source: Int = 0):
                NavDirections = ActionImagesCropFragmentToImagesProcessFragment(imagesInfo, needAutoDetect, effectType, mode, finishMode, source)
    }
}
