/*
 * Carries the certificate type, image paths, auto-rotate flag and source between screens. toBundle
 * writes them to a Bundle and fromBundle reads them back under the same four keys. On read,
 * certificateType and imagesPath are required, while autoRotate and source fall back to false and
 * 0.
 */
package com.ralvivik.elfinbook.scanner

import android.os.Bundle

data class CertificateProcessFragmentArgs(
    val certificateType: Int,
    val imagesPath: Array<String>,
    val autoRotate: Boolean,
    val source: Int
) {
    /**
     * Writes every field, including the optional ones, so the receiver never needs its defaults
     * for a Bundle built here.
     */
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putInt("certificateType", this.certificateType)
        result.putStringArray("imagesPath", this.imagesPath)
        result.putBoolean("autoRotate", this.autoRotate)
        result.putInt("source", this.source)
        return result
    }

    /**
     * These overrides replace the equals, hashCode and toString that a data class would otherwise
     * supply, so they decide how the array field is treated.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CertificateProcessFragmentArgs) return false

        if (certificateType != other.certificateType) return false
        // Array is compared by reference, hash code by content
        if (imagesPath != other.imagesPath) return false
        if (autoRotate != other.autoRotate) return false
        if (source != other.source) return false

        return true
    }

    /**
     * With certificateType 1, an empty imagesPath (content hash 1), autoRotate true (counted as 1)
     * and source 0, the running value goes 1, 32, 993, 30783.
     */
    override fun hashCode(): Int {
        var result = certificateType
        result = 31 * result + imagesPath.contentHashCode()
        result = 31 * result + (if (autoRotate) 1 else 0)
        result = 31 * result + source
        return result
    }

    override fun toString(): String {
        return "CertificateProcessFragmentArgs(certificateType=$certificateType, imagesPath=${imagesPath.contentToString()}, autoRotate=$autoRotate, source=$source)"
    }

    companion object {

        @JvmStatic
        fun fromBundle(bundle: Bundle): CertificateProcessFragmentArgs {
            // Set before reading so that values in the Bundle resolve against this app's class
            // loader.
            bundle.classLoader = CertificateProcessFragmentArgs::class.java.classLoader
            if (!bundle.containsKey("certificateType")) {
                throw IllegalArgumentException("Required argument \"certificateType\" is missing and does not have an android:defaultValue")
            }
            val certificateType = bundle.getInt("certificateType")
            if (!bundle.containsKey("imagesPath")) {
                throw IllegalArgumentException("Required argument \"imagesPath\" is missing and does not have an android:defaultValue")
            }
            val imagesPath = bundle.getStringArray("imagesPath") ?: throw IllegalArgumentException("Argument \"imagesPath\" is marked as non-null but was passed a null value.")
            // The fallbacks are the same values that getBoolean and getInt return for a missing
            // key. The containsKey check only makes that default explicit.
            val autoRotate = if (bundle.containsKey("autoRotate")) {
                bundle.getBoolean("autoRotate")
            } else {
                false
            }
            val source = if (bundle.containsKey("source")) {
                bundle.getInt("source")
            } else {
                0
            }
            return CertificateProcessFragmentArgs(certificateType, imagesPath, autoRotate, source)
        }
    }
}
