/*
 * Holds the five navigation arguments of the certificate crop screen and rebuilds them from a
 * Bundle through fromBundle. fromBundle reads the same keys that
 * CertificateProcessFragmentDirections writes in getArguments, so a key renamed on one side must
 * be renamed on the other. equals, hashCode and toString are written by hand so that array
 * contents reach the hash and the printed text, while every other field is compared and hashed by
 * value.
 */
package com.ralvivik.elfinbook.scanner

import android.os.Bundle
import com.ralvivik.elfinbook.scanner.entity.BorderInfo

/**
 * A plain class rather than a data class, so it has no copy or componentN functions. The three
 * arrays are stored as passed, so a caller that later changes an element also changes what this
 * object holds.
 */
class CertificateCropFragmentArgs(
    val detectedBorders: Array<BorderInfo>,
    val indexOfCrop: Int,
    val imagesPath: Array<String>,
    val bordersInfo: Array<BorderInfo>,
    val certificateType: Int
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CertificateCropFragmentArgs) return false

        // Arrays are compared by reference, hash codes by content
        if (detectedBorders != other.detectedBorders) return false
        if (indexOfCrop != other.indexOfCrop) return false
        if (imagesPath != other.imagesPath) return false
        if (bordersInfo != other.bordersInfo) return false
        if (certificateType != other.certificateType) return false

        return true
    }

    /**
     * Folds each field into a running value with multiplier 31, hashing the array fields by
     * content. With three empty arrays (content hash 1 each), indexOfCrop 0 and certificateType 0,
     * the steps give 1, 31, 962, 29823 and 924513.
     */
    override fun hashCode(): Int {
        var result = detectedBorders.contentHashCode()
        result = 31 * result + indexOfCrop
        result = 31 * result + imagesPath.contentHashCode()
        result = 31 * result + bordersInfo.contentHashCode()
        result = 31 * result + certificateType
        return result
    }

    override fun toString(): String {
        return "CertificateCropFragmentArgs(detectedBorders=${detectedBorders.contentToString()}, indexOfCrop=$indexOfCrop, imagesPath=${imagesPath.contentToString()}, bordersInfo=${bordersInfo.contentToString()}, certificateType=$certificateType)"
    }

    companion object {

        @JvmStatic
        fun fromBundle(bundle: Bundle): CertificateCropFragmentArgs {
            // Set before any array is read so that the BorderInfo parcelables are unmarshalled
            // with this app's class loader.
            bundle.classLoader = CertificateCropFragmentArgs::class.java.classLoader
            if (!bundle.containsKey("detectedBorders")) {
                throw IllegalArgumentException("Required argument \"detectedBorders\" is missing and does not have an android:defaultValue")
            }
            // Each element of the Parcelable array is cast to BorderInfo. An element of another
            // type throws ClassCastException rather than the IllegalArgumentException used for a
            // missing or null value.
            val detectedBorders =
                bundle.getParcelableArray("detectedBorders")?.map { it as BorderInfo }?.toTypedArray() ?: throw IllegalArgumentException("Argument \"detectedBorders\" is marked as non-null but was passed a null value.")
            // indexOfCrop is the only optional argument in this class and falls back to 0 when its
            // key is absent.
            val indexOfCrop = if (bundle.containsKey("indexOfCrop")) {
                bundle.getInt("indexOfCrop")
            } else {
                0
            }
            if (!bundle.containsKey("imagesPath")) {
                throw IllegalArgumentException("Required argument \"imagesPath\" is missing and does not have an android:defaultValue")
            }
            val imagesPath = bundle.getStringArray("imagesPath") ?: throw IllegalArgumentException("Argument \"imagesPath\" is marked as non-null but was passed a null value.")
            if (!bundle.containsKey("bordersInfo")) {
                throw IllegalArgumentException("Required argument \"bordersInfo\" is missing and does not have an android:defaultValue")
            }
            val bordersInfo = bundle.getParcelableArray("bordersInfo")?.map { it as BorderInfo }?.toTypedArray() ?: throw IllegalArgumentException("Argument \"bordersInfo\" is marked as non-null but was passed a null value.")
            if (!bundle.containsKey("certificateType")) {
                throw IllegalArgumentException("Required argument \"certificateType\" is missing and does not have an android:defaultValue")
            }
            // containsKey has already passed here, so a missing certificateType cannot slip
            // through as 0.
            val certificateType = bundle.getInt("certificateType")
            return CertificateCropFragmentArgs(detectedBorders, indexOfCrop, imagesPath, bordersInfo, certificateType)
        }
    }
}
