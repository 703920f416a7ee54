/*
 * Decodes the arguments of the effects adjustment screen from a Bundle: an image path, one
 * BorderInfo, a mode and an optional source text. Each required key is checked first with
 * containsKey and then for a null value, and the two failures raise IllegalArgumentException with
 * different messages.
 */
package com.ralvivik.elfinbook.scanner

import android.os.Bundle
import android.os.Parcelable
import com.ralvivik.elfinbook.scanner.entity.BorderInfo
import java.io.Serializable

data class EffectsAdjustFragmentArgs(
    val imagePath: String,
    val borderInfo: BorderInfo,
    val mode: Int,
    val source: String?
) {

    companion object {

        @JvmStatic
        fun fromBundle(bundle: Bundle): EffectsAdjustFragmentArgs {
            bundle.classLoader = EffectsAdjustFragmentArgs::class.java.classLoader
            // The if expression throws when the key is missing, and the trailing elvis throws when
            // the key exists but holds null.
            val imagePath = if (bundle.containsKey("imagePath")) {
                bundle.getString("imagePath")
            } else {
                throw IllegalArgumentException("Required argument \"imagePath\" is missing and does not have an android:defaultValue")
            } ?: throw IllegalArgumentException("Argument \"imagePath\" is marked as non-null but was passed a null value.")
            val borderInfo = if (bundle.containsKey("borderInfo")) {
                // Checks BorderInfo's type at runtime. When it implements Parcelable or
                // Serializable, the value is read with Bundle.get and cast, and a null result is
                // caught by the elvis below.
                if (Parcelable::class.java.isAssignableFrom(BorderInfo::class.java) ||
                        Serializable::class.java.isAssignableFrom(BorderInfo::class.java)) {
                    bundle.get("borderInfo") as BorderInfo?
                } else {
                    throw UnsupportedOperationException(BorderInfo::class.java.name + " must implement Parcelable or " +
                            "Serializable or must be an Enum.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"borderInfo\" is missing and does not have an android:defaultValue")
            } ?: throw IllegalArgumentException("Argument \"borderInfo\" is marked as non-null but was passed a null value.")
            // mode is the only argument with a fallback and reads as 0 when its key is absent.
            val mode = if (bundle.containsKey("mode")) {
                bundle.getInt("mode")
            } else {
                0
            }
            // The source key must be present, yet its value may be null, which is why the field is
            // declared String?.
            if (!bundle.containsKey("source")) {
                throw IllegalArgumentException("Required argument \"source\" is missing and does not have an android:defaultValue")
            }
            val source = bundle.getString("source")
            return EffectsAdjustFragmentArgs(imagePath, borderInfo, mode, source)
        }
    }
}
