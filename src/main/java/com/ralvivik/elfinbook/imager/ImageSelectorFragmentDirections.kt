/*
 * Creates the navigation action from the image selector to the image preview. The companion
 * factory wraps its six arguments in a private data class exposed only as NavDirections, and a
 * NavController reads getActionId and getArguments from it. getArguments writes the camel-case
 * keys that ImagePreviewFragmentArgs.fromBundle reads, so the two must keep matching names and
 * types.
 */
package com.ralvivik.elfinbook.imager

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.ralvivik.elfinbook.R
import com.ralvivik.elfinbook.imager.entity.Image
import java.io.Serializable

/**
 * The private constructor leaves the companion factory as the only entry point.
 */
class ImageSelectorFragmentDirections private constructor() {
    private data class ActionImageSelectorFragmentToImagePreviewFragment(
        val selectedImages: Array<Image>,
        val maxOfLimit: Int,
        val isOcrMode: Boolean,
        val extraArgs: Bundle?,
        val chooseMode: Int,
        val naviMode: Int
    ) : NavDirections {
        /**
         * Always includes selectedImages and maxOfLimit, which fromBundle on the preview side
         * requires. extraArgs goes in with putParcelable, null included, because Bundle is
         * Parcelable.
         */
        override fun getArguments(): Bundle {
            val result = Bundle()
            result.putParcelableArray("selectedImages", this.selectedImages)
            result.putInt("maxOfLimit", this.maxOfLimit)
            result.putBoolean("isOcrMode", this.isOcrMode)
            if (Parcelable::class.java.isAssignableFrom(Bundle::class.java)) {
                result.putParcelable("extraArgs", this.extraArgs as Parcelable?)
            } else if (Serializable::class.java.isAssignableFrom(Bundle::class.java)) {
                result.putSerializable("extraArgs", this.extraArgs as Serializable?)
            }
            result.putInt("chooseMode", this.chooseMode)
            result.putInt("naviMode", this.naviMode)
            return result
        }

        /**
         * Resource id of the navigation-graph action this direction follows.
         */
        override fun getActionId(): Int =
            R.id.action_imageSelectorFragment_to_imagePreviewFragment

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other == null || this::class != other::class) return false

            other as ActionImageSelectorFragmentToImagePreviewFragment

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
            // Hashes selectedImages by content and folds the other fields in with the
            // multiply-by-31 scheme; a null extraArgs adds 0.
            var result = selectedImages.contentHashCode()
            result = 31 * result + maxOfLimit
            result = 31 * result + (if (isOcrMode) 1 else 0)
            result = 31 * result + (extraArgs?.hashCode() ?: 0)
            result = 31 * result + chooseMode
            result = 31 * result + naviMode
            return result
        }
    }

    companion object {
        /**
         * Arguments are passed positionally, so their order must match the data class constructor.
         */
        fun actionImageSelectorFragmentToImagePreviewFragment(
            selectedImages: Array<Image>,
            maxOfLimit: Int,
            isOcrMode: Boolean,
            extraArgs: Bundle?,
            chooseMode: Int,
            naviMode: Int
        ): NavDirections =
            ActionImageSelectorFragmentToImagePreviewFragment(
                    selectedImages, maxOfLimit, isOcrMode, extraArgs, chooseMode,
                    naviMode)
    }
}
