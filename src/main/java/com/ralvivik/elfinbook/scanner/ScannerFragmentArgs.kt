/*
 * Holds the scanner screen's arguments and converts them to and from a Bundle under five keys.
 * Every field is optional: fromBundle uses the constructor's defaults, so an empty Bundle gives
 * guide mode off, no certificate or retake parameters, curModeIndex 2 and source 0. The two object
 * parameters are stored as Parcelable or Serializable, depending on which interface their class
 * implements. toBundle and fromBundle test the class the same way, so values survive a round trip.
 */
package com.ralvivik.elfinbook.scanner

import android.os.Bundle
import android.os.Parcelable
import com.ralvivik.elfinbook.scanner.entity.CertificateParams
import com.ralvivik.elfinbook.scanner.entity.RetakeParams
import java.io.Serializable

data class ScannerFragmentArgs(
    val isGuideMode: Boolean = false,
    val certificateParams: CertificateParams? = null,
    val curModeIndex: Int = 2,
    val retakeParams: RetakeParams? = null,
    val source: Int = 0
) {
    companion object ScannerFragmentArgsFactory {
        @JvmStatic
        fun fromBundle(bundle: Bundle): ScannerFragmentArgs {
            bundle.classLoader = ScannerFragmentArgs::class.java.classLoader
            val __isGuideMode : Boolean
            if (bundle.containsKey("isGuideMode")) {
                __isGuideMode = bundle.getBoolean("isGuideMode")
            } else {
                __isGuideMode = false
            }
            val __certificateParams : CertificateParams?
            if (bundle.containsKey("certificateParams")) {
                // The check runs on the class, not the value, so it decides the same way on every
                // call. If the class implements neither interface, fromBundle throws as soon as
                // the key is present.
                if (Parcelable::class.java.isAssignableFrom(CertificateParams::class.java) ||
                    Serializable::class.java.isAssignableFrom(CertificateParams::class.java)) {
                    // bundle.get returns whatever was stored, and the nullable cast lets a stored
                    // null pass through.
                    __certificateParams = bundle.get("certificateParams") as CertificateParams?
                } else {
                    throw UnsupportedOperationException(CertificateParams::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                __certificateParams = null
            }
            val __curModeIndex : Int
            if (bundle.containsKey("curModeIndex")) {
                __curModeIndex = bundle.getInt("curModeIndex")
            } else {
                // A Bundle without this key selects index 2, unlike the other Int key, source,
                // which falls back to 0.
                __curModeIndex = 2
            }
            val __retakeParams : RetakeParams?
            if (bundle.containsKey("retakeParams")) {
                if (Parcelable::class.java.isAssignableFrom(RetakeParams::class.java) ||
                    Serializable::class.java.isAssignableFrom(RetakeParams::class.java)) {
                    __retakeParams = bundle.get("retakeParams") as RetakeParams?
                } else {
                    throw UnsupportedOperationException(RetakeParams::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                __retakeParams = null
            }
            val __source = if (bundle.containsKey("source")) bundle.getInt("source") else 0
            return ScannerFragmentArgs(
                __isGuideMode,
                __certificateParams,
                __curModeIndex,
                __retakeParams,
                __source
            )
        }
    }

    fun toBundle() : Bundle {
        var result = Bundle()
        result.putBoolean("isGuideMode",this.isGuideMode)
        // Parcelable is tried before Serializable, so a class implementing both is written with
        // putParcelable. If the class implements neither, the key is not written at all and
        // fromBundle falls back to null.
        if (Parcelable::class.java.isAssignableFrom(CertificateParams::class.java)) {
            result.putParcelable("certificateParams", this.certificateParams as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(CertificateParams::class.java)) {
            result.putSerializable("certificateParams", this.certificateParams as Serializable?)
        }
        result.putInt("curModeIndex",this.curModeIndex)
        if (Parcelable::class.java.isAssignableFrom(RetakeParams::class.java)) {
            result.putParcelable("retakeParams", this.retakeParams as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(RetakeParams::class.java)) {
            result.putSerializable("retakeParams", this.retakeParams as Serializable?)
        }
        result.putInt("source", this.source)
        return result
    }
}
