/*
 * Rebuilds the crop screen's arguments from a navigation Bundle, reading the four keys that
 * ImagesProcessToCropDirections writes. curPosition falls back to 0 and detectedBodersInfo falls
 * back to null when absent. imagesInfo and supportRetake must be present, or an
 * IllegalArgumentException is thrown.
 */
package com.ralvivik.elfinbook.scanner

import android.os.Bundle
import com.ralvivik.elfinbook.scanner.entity.BorderInfo
import com.ralvivik.elfinbook.scanner.entity.ImageInfo

data class ImagesCropFragmentArgs(val curPosition: Int,
                                  val imagesInfo: Array<ImageInfo>,
                                  val detectedBodersInfo: Array<BorderInfo>?,
                                  val supportRetake: Boolean) {
    companion object ImagesCropFragmentArgsFactory {
        @JvmStatic
        fun fromBundle(bundle: Bundle): ImagesCropFragmentArgs {
            // Set before any read so the parcelable arrays can be unmarshalled into the app's
            // ImageInfo and BorderInfo classes.
            bundle.classLoader = ImagesCropFragmentArgs::class.java.classLoader
            val __curPosition: Int
            if (bundle.containsKey("curPosition")) {
                __curPosition = bundle.getInt("curPosition")
            } else {
                __curPosition = 0
            }
            if (!bundle.containsKey("imagesInfo")) {
                throw IllegalArgumentException("Required argument \"imagesInfo\" is missing and does not have an android:defaultValue")
            }
            // A key that is present but holds null still fails here, and each element is cast, so
            // an entry of another type throws ClassCastException.
            val __imagesInfo = bundle.getParcelableArray("imagesInfo")?.map { it as ImageInfo }?.toTypedArray()
                    ?:throw IllegalArgumentException("Argument \"imagesInfo\" is marked as non-null but was passed a null value.")
            val __detectedBodersInfo : Array<BorderInfo>?
            if (bundle.containsKey("detectedBodersInfo")) {
                // Unlike imagesInfo, a present key holding null is accepted and yields null.
                __detectedBodersInfo = bundle.getParcelableArray("detectedBodersInfo")?.map{it as BorderInfo}?.toTypedArray()
            } else {
                __detectedBodersInfo = null
            }
            if (!bundle.containsKey("supportRetake")) {
                throw IllegalArgumentException("Required argument \"supportRetake\" is missing and does not have an android:defaultValue")
            }
            val __supportRetake = bundle.getBoolean("supportRetake")

            return ImagesCropFragmentArgs(
                __curPosition,
                __imagesInfo,
                __detectedBodersInfo,
                __supportRetake
            )
        }
    }
}
