/*
 * Holds the arguments of the image preview screen and rebuilds them from a Bundle keyed by the
 * property names, which are the keys that ImageSelectorFragmentDirections writes. fromBundle
 * throws IllegalArgumentException when selectedImages or maxOfLimit is missing. For the other
 * fields it falls back to false, null, -1 and 16 for isOcrMode, extraArgs, chooseMode and
 * naviMode.
 */
package com.ralvivik.elfinbook.imager

import android.os.Bundle
import android.os.Parcelable
import com.ralvivik.elfinbook.imager.entity.Image
import java.io.Serializable

data class ImagePreviewFragmentArgs(
    val selectedImages: Array<Image>,
    val maxOfLimit: Int,
    val isOcrMode: Boolean,
    val extraArgs: Bundle?,
    val chooseMode: Int,
    val naviMode: Int
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || this::class != other::class) return false

        other as ImagePreviewFragmentArgs

        // Arrays are compared by reference, as in a generated data class
        if (selectedImages != other.selectedImages) return false
        if (maxOfLimit != other.maxOfLimit) return false
        if (isOcrMode != other.isOcrMode) return false
        if (extraArgs != other.extraArgs) return false
        if (chooseMode != other.chooseMode) return false
        if (naviMode != other.naviMode) return false

        return true
    }

    override fun hashCode(): Int {
        // Folds the fields with the usual multiply-by-31 scheme; the array adds its content hash
        // and a null extraArgs adds 0.
        var result = selectedImages.contentHashCode()
        result = 31 * result + maxOfLimit
        result = 31 * result + (if (isOcrMode) 1 else 0)
        result = 31 * result + (extraArgs?.hashCode() ?: 0)
        result = 31 * result + chooseMode
        result = 31 * result + naviMode
        return result
    }

    @SuppressWarnings("unchecked")
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): ImagePreviewFragmentArgs {
            // Points the bundle at this class's class loader so the Image parcelables in
            // selectedImages can be recreated when the array is read.
            bundle.classLoader = ImagePreviewFragmentArgs::class.java.classLoader
            val __selectedImages : Array<Image>?
            if (bundle.containsKey("selectedImages")) {
                // The stored array is typed as Parcelable, so each element is cast to Image; an
                // element of another type raises ClassCastException here.
                __selectedImages = bundle.getParcelableArray("selectedImages")?.map { it as Image }?.toTypedArray()
                // The key can be present yet hold null; that case is rejected just like a missing
                // key.
                if (__selectedImages == null) {
                    throw IllegalArgumentException("Argument \"selectedImages\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"selectedImages\" is missing and does not have an android:defaultValue")
            }
            val __maxOfLimit : Int
            if (bundle.containsKey("maxOfLimit")) {
                __maxOfLimit = bundle.getInt("maxOfLimit")
            } else {
                throw IllegalArgumentException("Required argument \"maxOfLimit\" is missing and does not have an android:defaultValue")
            }
            val __isOcrMode : Boolean
            __isOcrMode = if (bundle.containsKey("isOcrMode")) {
                bundle.getBoolean("isOcrMode")
            } else {
                false
            }
            val __extraArgs : Bundle?
            if (bundle.containsKey("extraArgs")) {
                // Bundle implements Parcelable, so this check passes and the
                // UnsupportedOperationException branch is not reached.
                if (Parcelable::class.java.isAssignableFrom(Bundle::class.java) ||
                        Serializable::class.java.isAssignableFrom(Bundle::class.java))
                {
                    // A key present with a null value yields a null extraArgs, the same as an
                    // absent key.
                    __extraArgs = bundle.get("extraArgs") as Bundle?
                } else
                    throw UnsupportedOperationException(Bundle::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
            } else {
                __extraArgs = null
            }
            val __chooseMode : Int
            __chooseMode = if (bundle.containsKey("chooseMode")) {
                bundle.getInt("chooseMode")
            } else {
                -1
            }
            val __naviMode : Int
            __naviMode = if (bundle.containsKey("naviMode")) {
                bundle.getInt("naviMode")
            } else {
                16
            }
            return ImagePreviewFragmentArgs(__selectedImages, __maxOfLimit, __isOcrMode,
                    __extraArgs, __chooseMode, __naviMode)
        }
    }
}
