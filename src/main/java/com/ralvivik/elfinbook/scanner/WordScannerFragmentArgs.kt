/*
 * Holds the arguments of the word scanner screen and converts them to and from a Bundle. toBundle
 * writes three keys, and fromBundle reads them back, falling back to the constructor defaults for
 * any missing key. The keys match those written by the scanner screen's self action.
 */
package com.ralvivik.elfinbook.scanner

import android.os.Bundle
import android.os.Parcelable
import com.ralvivik.elfinbook.scanner.entity.CertificateParams
import java.io.Serializable

data class WordScannerFragmentArgs(
  val isGuideMode: Boolean = false,
  val certificateParams: CertificateParams? = null,
  val curModeIndex: Int = 2
) {
  fun toBundle(): Bundle {
    val result = Bundle()
    result.putBoolean("isGuideMode", this.isGuideMode)
    // The Parcelable-or-Serializable choice is made on the class, and a type that is neither
    // leaves the key out.
    if (Parcelable::class.java.isAssignableFrom(CertificateParams::class.java)) {
      result.putParcelable("certificateParams", this.certificateParams as Parcelable?)
    } else if (Serializable::class.java.isAssignableFrom(CertificateParams::class.java)) {
      result.putSerializable("certificateParams", this.certificateParams as Serializable?)
    }
    result.putInt("curModeIndex", this.curModeIndex)
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): WordScannerFragmentArgs {
      // The class loader is set before any read so that a stored CertificateParams object can be
      // recreated from the Bundle.
      bundle.classLoader = WordScannerFragmentArgs::class.java.classLoader
      val __isGuideMode : Boolean
      if (bundle.containsKey("isGuideMode")) {
        __isGuideMode = bundle.getBoolean("isGuideMode")
      } else {
        __isGuideMode = false
      }
      val __certificateParams : CertificateParams?
      if (bundle.containsKey("certificateParams")) {
        // A present key whose type is neither Parcelable nor Serializable is refused with
        // UnsupportedOperationException. A present key holding null yields null, just as a missing
        // key does.
        if (Parcelable::class.java.isAssignableFrom(CertificateParams::class.java) ||
            Serializable::class.java.isAssignableFrom(CertificateParams::class.java)) {
          __certificateParams = bundle.get("certificateParams") as CertificateParams?
        } else {
          throw UnsupportedOperationException(CertificateParams::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
      } else {
        __certificateParams = null
      }
      val __curModeIndex : Int
      // A missing key gives 2, the same default the constructor uses.
      if (bundle.containsKey("curModeIndex")) {
        __curModeIndex = bundle.getInt("curModeIndex")
      } else {
        __curModeIndex = 2
      }
      return WordScannerFragmentArgs(__isGuideMode, __certificateParams, __curModeIndex)
    }
  }
}
