/*
 * Holds the process screen's arguments and converts them to and from a Bundle. fromBundle and
 * toBundle use the same six keys, so a round trip keeps every value. Only imagesInfo is required,
 * and the other keys fall back to the constructor's defaults.
 */
package com.ralvivik.elfinbook.scanner

import android.os.Bundle
import android.os.Parcelable
import com.ralvivik.elfinbook.scanner.entity.ImageInfo

data class ImagesProcessFragmentArgs(
    val imagesInfo: Array<ImageInfo>,
    val needAutoDetect: Boolean = false,
    val effectType: String? = null,
    val mode:Int = 0,
    val finishMode:Int = 0,
    val source:Int = 0
    ) {
    companion object ImagesProcessFragmentArgsFactory {
        @JvmStatic
        fun fromBundle(bundle: Bundle): ImagesProcessFragmentArgs {
            // Set before reading so the ImageInfo elements can be unmarshalled.
            bundle.classLoader = ImagesProcessFragmentArgs::class.java.classLoader
            if (!bundle.containsKey("imagesInfo")) {
                throw IllegalArgumentException("Required argument \"imagesInfo\" is missing and does not have an android:defaultValue")
            }
            // A missing key or a null value throws IllegalArgumentException, and an element of
            // another type throws ClassCastException at the cast.
            val __imagesInfo = bundle.getParcelableArray("imagesInfo")?.map { it as ImageInfo }?.toTypedArray()
                    ?:throw IllegalArgumentException("Argument \"imagesInfo\" is marked as non-null but was passed a null value.")
            val __needAutoDetect:Boolean
            if (bundle.containsKey("needAutoDetect")) {
                __needAutoDetect = bundle.getBoolean("needAutoDetect")
            } else {
                __needAutoDetect = false
            }
            val __effectType=
                if (bundle.containsKey("effectType")) {
                    // A stored null string stays null, the same as a missing key.
                    bundle.getString("effectType")
                } else {
                    null
                }
            // Each Int key falls back to 0 when absent, so a Bundle without mode yields mode = 0.
            val __mode = if(bundle.containsKey("mode")) bundle.getInt("mode") else 0
            val __finishMode = if(bundle.containsKey("finishMode")) bundle.getInt("finishMode") else 0
            val __source = if(bundle.containsKey("source")) bundle.getInt("source") else 0


            return ImagesProcessFragmentArgs(__imagesInfo, __needAutoDetect, __effectType,__mode,__finishMode,__source)
        }
    }

    fun toBundle() : Bundle {
        var result = Bundle()
        result.putParcelableArray("imagesInfo", this.imagesInfo as Array<Parcelable>)
        result.putBoolean("needAutoDetect",this.needAutoDetect)
        // effectType is written even when null, so fromBundle finds the key and reads null back.
        result.putString("effectType", this.effectType)
        result.putInt("mode", this.mode)
        result.putInt("finishMode", this.finishMode)
        result.putInt("source",this.source)
        return result
    }
}
