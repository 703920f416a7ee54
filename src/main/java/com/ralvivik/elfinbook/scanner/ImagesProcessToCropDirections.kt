/*
 * Builds the navigation action from the process screen back to the crop screen. It writes
 * curPosition, imagesInfo, detectedBodersInfo and supportRetake under the keys that
 * ImagesCropFragmentArgs.fromBundle reads. create has no defaults, so every value, including the
 * nullable border array, must be passed explicitly.
 */
package com.ralvivik.elfinbook.scanner

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.ralvivik.elfinbook.R
import com.ralvivik.elfinbook.scanner.entity.BorderInfo
import com.ralvivik.elfinbook.scanner.entity.ImageInfo

class ImagesProcessToCropDirections private constructor() {
    private data class ActionImagesProcessFragmentToImagesCropFragment(val curPosition:Int,
                                                                      val imagesInfo: Array<ImageInfo>,
                                                                      val detectedBodersInfo:Array<BorderInfo>?,
                                                                      val supportRetake: Boolean):NavDirections {
        override fun getActionId(): Int = R.id.action_imagesProcessFragment_to_imagesCropFragment
        @Suppress("CAST_NEVER_SUCCEEDS")
        override fun getArguments(): Bundle {
            val result = Bundle()
            result.putInt("curPosition", this.curPosition)
            result.putParcelableArray("imagesInfo", this.imagesInfo as Array<Parcelable>)
            // A null border array is still put under its key, and fromBundle then reads it back as
            // null rather than treating it as missing.
            result.putParcelableArray("detectedBodersInfo", this.detectedBodersInfo as Array<Parcelable>?)
            // supportRetake is always written, which satisfies the required-key check in
            // ImagesCropFragmentArgs.fromBundle.
            result.putBoolean("supportRetake", this.supportRetake)
            return result
        }

    }

    companion object ImagesProcessToCropDirectionsFactory {
        fun create(curPosition: Int, imagesInfo: Array<ImageInfo>,
                   detectedBodersInfo:Array<BorderInfo>?,
                   supportRetake:Boolean): NavDirections =
                ActionImagesProcessFragmentToImagesCropFragment(curPosition,imagesInfo,detectedBodersInfo,supportRetake)
    }
}
