/*
 * Carries the image selector screen's options and converts them to and from a Bundle. toBundle and
 * fromBundle use the same keys: snake_case for select_paths, max_limit and select_images, and the
 * property names for the rest. Every property has a default, and fromBundle applies the same
 * defaults for missing keys, so no argument is required. Because toBundle writes every key, even
 * when its value is null, a round trip keeps each value. For example, maxLimit 3 with all else at
 * defaults comes back as 3 with null arrays, false, null, null, -1, 16 and 0.
 */
package com.ralvivik.elfinbook.imager

import android.os.Bundle
import android.os.Parcelable
import com.ralvivik.elfinbook.imager.entity.Image
import java.io.Serializable

data class ImageSelectorFragmentArgs(
    val selectPaths: Array<String>? = null,
    val maxLimit: Int = 9,
    val selectImages: Array<Image>? = null,
    val isOcrMode: Boolean = false,
    val extraArgs: Bundle? = null,
    val bottomBarTag: String? = null,
    val chooseMode: Int = -1,
    val naviMode: Int = 16,
    val source: Int = 0
) {
    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putStringArray("select_paths", this.selectPaths)
        result.putInt("max_limit", this.maxLimit)
        result.putParcelableArray("select_images", this.selectImages)
        result.putBoolean("isOcrMode", this.isOcrMode)
        // Bundle implements Parcelable, so extraArgs is always stored with putParcelable and the
        // Serializable branch is not taken.
        if (Parcelable::class.java.isAssignableFrom(Bundle::class.java)) {
            result.putParcelable("extraArgs", this.extraArgs as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(Bundle::class.java)) {
            result.putSerializable("extraArgs", this.extraArgs as Serializable?)
        }
        result.putString("bottomBarTag", this.bottomBarTag)
        result.putInt("chooseMode", this.chooseMode)
        result.putInt("naviMode", this.naviMode)
        result.putInt("source", this.source)
        return result
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || this::class != other::class) return false

        other as ImageSelectorFragmentArgs

        // Arrays are compared by reference, as in a generated data class
        if (selectPaths != other.selectPaths) return false
        if (maxLimit != other.maxLimit) return false
        if (selectImages != other.selectImages) return false
        if (isOcrMode != other.isOcrMode) return false
        if (extraArgs != other.extraArgs) return false
        if (bottomBarTag != other.bottomBarTag) return false
        if (chooseMode != other.chooseMode) return false
        if (naviMode != other.naviMode) return false
        if (source != other.source) return false

        return true
    }

    override fun hashCode(): Int {
        // Combines the fields with the multiply-by-31 scheme. Null arrays, a null extraArgs and a
        // null bottomBarTag contribute 0, and non-null arrays contribute their content hash.
        var result = selectPaths?.contentHashCode() ?: 0
        result = 31 * result + maxLimit
        result = 31 * result + (selectImages?.contentHashCode() ?: 0)
        result = 31 * result + (if (isOcrMode) 1 else 0)
        result = 31 * result + (extraArgs?.hashCode() ?: 0)
        result = 31 * result + (bottomBarTag?.hashCode() ?: 0)
        result = 31 * result + chooseMode
        result = 31 * result + naviMode
        result = 31 * result + source
        return result
    }

    companion object {
        @JvmStatic
        @Suppress("DEPRECATION","unchecked")
        fun fromBundle(bundle: Bundle): ImageSelectorFragmentArgs {
            // Lets the Image parcelables in select_images be recreated with this class's class
            // loader.
            bundle.classLoader = ImageSelectorFragmentArgs::class.java.classLoader
            val __selectPaths: Array<String>?
            if (bundle.containsKey("select_paths")) {
                __selectPaths = bundle.getStringArray("select_paths")
            } else {
                __selectPaths = null
            }
            val __maxLimit : Int
            // A missing max_limit falls back to 9, the constructor default.
            if (bundle.containsKey("max_limit")) {
                __maxLimit = bundle.getInt("max_limit")
            } else {
                __maxLimit = 9
            }
            val __selectImages : Array<Image>?
            if (bundle.containsKey("select_images")) {
                // Unlike the preview arguments, a present but null select_images is accepted and
                // gives null; each element is cast to Image.
                __selectImages = bundle.getParcelableArray("select_images")?.map { it as Image }?.toTypedArray()
            } else {
                __selectImages = null
            }
            val __isOcrMode : Boolean
            __isOcrMode = if (bundle.containsKey("isOcrMode")) {
                bundle.getBoolean("isOcrMode")
            } else {
                false
            }
            val __extraArgs : Bundle?
            if (bundle.containsKey("extraArgs")) {
                if (Parcelable::class.java.isAssignableFrom(Bundle::class.java)
                    || Serializable::class.java.isAssignableFrom(Bundle::class.java)) {
                    // Bundle is Parcelable, so this branch runs; a null stored value gives a null
                    // extraArgs.
                    __extraArgs = bundle.get("extraArgs") as Bundle?
                } else {
                    throw UnsupportedOperationException(Bundle::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                __extraArgs = null
            }
            val __bottomBarTag : String?
            if (bundle.containsKey("bottomBarTag")) {
                __bottomBarTag = bundle.getString("bottomBarTag")
            } else {
                __bottomBarTag = null
            }
            val __chooseMode : Int
            // chooseMode -1, naviMode 16 and source 0 repeat the constructor defaults for absent
            // keys.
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
            val __source : Int
            __source = if (bundle.containsKey("source")) {
                bundle.getInt("source")
            } else {
                0
            }
            // Every argument is passed positionally, so this order must match the constructor's
            // parameter order.
            return ImageSelectorFragmentArgs(__selectPaths, __maxLimit, __selectImages,
                    __isOcrMode, __extraArgs, __bottomBarTag, __chooseMode, __naviMode, __source)
        }
    }
}
