/*
 * Builds the navigation requests the scanner screen issues. Each companion factory wraps its
 * parameters in a private NavDirections class, and the navigation controller later asks that
 * object for an action id and a Bundle of arguments. The Bundle keys written here are the names
 * the receiving screen reads back, so renaming a key or changing a default must be matched on the
 * reading side. Every private class keeps its values in read-only fields and defines equals,
 * hashCode and toString field by field.
 */
package com.ralvivik.elfinbook.scanner

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.ralvivik.elfinbook.R
import com.ralvivik.elfinbook.scanner.entity.BorderInfo
import com.ralvivik.elfinbook.scanner.entity.CertificateParams
import com.ralvivik.elfinbook.scanner.entity.ImageInfo
import com.ralvivik.elfinbook.scanner.entity.RetakeParams
import java.io.Serializable

class ScannerFragmentDirections private constructor() {
  companion object {
    /**
     * Every parameter has a default, so a bare call re-targets the scanner screen with isGuideMode
     * false, no certificate or retake parameters and curModeIndex 2.
     */
    fun actionScannerFragmentSelf(
      isGuideMode: Boolean = false,
      certificateParams: CertificateParams? = null,
      curModeIndex: Int = 2,
      retakeParams: RetakeParams? = null
    ): NavDirections =
        ActionScannerFragmentSelf(isGuideMode, certificateParams, curModeIndex,
            retakeParams)

    /**
     * Unlike the other factories, this one has no defaults: the caller must supply the position,
     * the image array and the retake flag, while detectedBodersInfo may be null.
     */
    fun actionToMultiCrop(
      curPosition: Int,
      imagesInfo: Array<ImageInfo>,
      detectedBodersInfo: Array<BorderInfo>?,
      supportRetake: Boolean
    ): NavDirections = ToMultiCrop(curPosition, imagesInfo, detectedBodersInfo, supportRetake)

    fun actionToImageCrop(
      chooseMode: Int = 2,
      imagePath: String? = null,
      mode: Int = 0,
      source: Int = 0
    ): NavDirections = ToImageCrop(chooseMode, imagePath, mode, source)

    /**
     * The defaults live only here; the ToMultiProcess constructor takes every value explicitly.
     */
    fun actionToMultiProcess(
      imagesInfo: Array<ImageInfo>,
      needAutoDetect: Boolean = false,
      effectType: String? = null,
      mode: Int = 0,
      finishMode: Int = 0,
      source: Int = 0
    ): NavDirections = ToMultiProcess(imagesInfo, needAutoDetect, effectType, mode, finishMode,
        source)
  }

  /**
   * For isGuideMode, certificateParams and curModeIndex, the keys and defaults match those that
   * WordScannerFragmentArgs.fromBundle reads back; retakeParams is written under its own key.
   */
  private class ActionScannerFragmentSelf(
    private val isGuideMode: Boolean = false,
    private val certificateParams: CertificateParams? = null,
    private val curModeIndex: Int = 2,
    private val retakeParams: RetakeParams? = null
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_scannerFragment_self

    override fun getArguments(): Bundle {
      val result = Bundle()
      result.putBoolean("isGuideMode", this.isGuideMode)
      // The type test runs on the class, not on the value. A Parcelable type goes through
      // putParcelable, otherwise a Serializable one goes through putSerializable. If the type is
      // neither, no key is written and a reader falls back to null. A null value is still stored
      // under the key.
      if (Parcelable::class.java.isAssignableFrom(CertificateParams::class.java)) {
        result.putParcelable("certificateParams", this.certificateParams as Parcelable?)
      } else if (Serializable::class.java.isAssignableFrom(CertificateParams::class.java)) {
        result.putSerializable("certificateParams", this.certificateParams as Serializable?)
      }
      result.putInt("curModeIndex", this.curModeIndex)
      // Same rule as for certificateParams, applied to RetakeParams.
      if (Parcelable::class.java.isAssignableFrom(RetakeParams::class.java)) {
        result.putParcelable("retakeParams", this.retakeParams as Parcelable?)
      } else if (Serializable::class.java.isAssignableFrom(RetakeParams::class.java)) {
        result.putSerializable("retakeParams", this.retakeParams as Serializable?)
      }
      return result
    }

    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      // This needs an exact class match rather than an is-check, so only another instance of this
      // same private class can be equal.
      if (other == null || other::class.java != ActionScannerFragmentSelf::class.java) return false

      other as ActionScannerFragmentSelf
      if (this.isGuideMode != other.isGuideMode) return false
      if (this.certificateParams != other.certificateParams) return false
      if (this.curModeIndex != other.curModeIndex) return false
      if (this.retakeParams != other.retakeParams) return false
      return true
    }

    /**
     * Folds the fields with the multiply-by-31 scheme, counting a null as 0. With all defaults,
     * false gives 0, a null certificateParams keeps 0, curModeIndex 2 gives 31*0+2 = 2, and a null
     * retakeParams gives 31*2+0 = 62.
     */
    override fun hashCode(): Int {
      var result = if (isGuideMode) 1 else 0
      result = 31 * result + (certificateParams?.hashCode() ?: 0)
      result = 31 * result + curModeIndex
      result = 31 * result + (retakeParams?.hashCode() ?: 0)
      return result
    }

    override fun toString(): String =
        "ActionScannerFragmentSelf(isGuideMode=$isGuideMode, certificateParams=$certificateParams, curModeIndex=$curModeIndex, retakeParams=$retakeParams)"
  }

  private class ToMultiCrop(
    private val curPosition: Int,
    private val imagesInfo: Array<ImageInfo>,
    private val detectedBodersInfo: Array<BorderInfo>?,
    private val supportRetake: Boolean
  ) : NavDirections {
    override fun getActionId(): Int = R.id.toMultiCrop

    override fun getArguments(): Bundle {
      val result = Bundle()
      result.putInt("curPosition", this.curPosition)
      result.putParcelableArray("imagesInfo", this.imagesInfo)
      // A null detectedBodersInfo is stored as a null entry, so the key is present either way.
      result.putParcelableArray("detectedBodersInfo", this.detectedBodersInfo)
      result.putBoolean("supportRetake", this.supportRetake)
      return result
    }

    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other == null || other::class.java != ToMultiCrop::class.java) return false

      other as ToMultiCrop
      if (this.curPosition != other.curPosition) return false
      if (this.imagesInfo != other.imagesInfo) return false
      if (this.detectedBodersInfo != other.detectedBodersInfo) return false
      if (this.supportRetake != other.supportRetake) return false
      return true
    }

    override fun hashCode(): Int {
      var result = curPosition
      // contentHashCode hashes the elements in order; for a null detectedBodersInfo on the next
      // line it returns 0.
      result = 31 * result + imagesInfo.contentHashCode()
      result = 31 * result + detectedBodersInfo.contentHashCode()
      result = 31 * result + (if (supportRetake) 1 else 0)
      return result
    }

    /**
     * contentToString prints the elements instead of the array identity, and prints a null
     * detectedBodersInfo as null.
     */
    override fun toString(): String =
        "ToMultiCrop(curPosition=$curPosition, imagesInfo=${imagesInfo.contentToString()}, detectedBodersInfo=${detectedBodersInfo.contentToString()}, supportRetake=$supportRetake)"
  }

  private class ToImageCrop(
    private val chooseMode: Int = 2,
    private val imagePath: String? = null,
    private val mode: Int = 0,
    private val source: Int = 0
  ) : NavDirections {
    override fun getActionId(): Int = R.id.toImageCrop

    override fun getArguments(): Bundle {
      val result = Bundle()
      result.putInt("chooseMode", this.chooseMode)
      // A null imagePath is stored as a null value under the key, not left out.
      result.putString("imagePath", this.imagePath)
      result.putInt("mode", this.mode)
      result.putInt("source", this.source)
      return result
    }

    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other == null || other::class.java != ToImageCrop::class.java) return false

      other as ToImageCrop
      if (this.chooseMode != other.chooseMode) return false
      if (this.imagePath != other.imagePath) return false
      if (this.mode != other.mode) return false
      if (this.source != other.source) return false
      return true
    }

    /**
     * With the defaults, chooseMode 2 gives 2, a null imagePath gives 31*2+0 = 62, mode 0 gives
     * 31*62+0 = 1922, and source 0 gives 31*1922+0 = 59582.
     */
    override fun hashCode(): Int {
      var result = chooseMode
      result = 31 * result + (imagePath?.hashCode() ?: 0)
      result = 31 * result + mode
      result = 31 * result + source
      return result
    }

    override fun toString(): String =
        "ToImageCrop(chooseMode=$chooseMode, imagePath=$imagePath, mode=$mode, source=$source)"
  }

  /**
   * Every field is required here, because the defaults are applied only by actionToMultiProcess.
   */
  private class ToMultiProcess(
    private val imagesInfo: Array<ImageInfo>,
    private val needAutoDetect: Boolean,
    private val effectType: String?,
    private val mode: Int,
    private val finishMode: Int,
    private val source: Int
  ) : NavDirections {
    override fun getActionId(): Int = R.id.toMultiProcess

    override fun getArguments(): Bundle {
      val result = Bundle()
      result.putParcelableArray("imagesInfo", this.imagesInfo)
      result.putBoolean("needAutoDetect", this.needAutoDetect)
      result.putString("effectType", this.effectType)
      result.putInt("mode", this.mode)
      result.putInt("finishMode", this.finishMode)
      result.putInt("source", this.source)
      return result
    }

    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other == null || other::class.java != ToMultiProcess::class.java) return false

      other as ToMultiProcess
      if (this.imagesInfo != other.imagesInfo) return false
      if (this.needAutoDetect != other.needAutoDetect) return false
      if (this.effectType != other.effectType) return false
      if (this.mode != other.mode) return false
      if (this.finishMode != other.finishMode) return false
      if (this.source != other.source) return false
      return true
    }

    override fun hashCode(): Int {
      // Starts from the element-wise hash of imagesInfo, so the array's order affects the result.
      var result = imagesInfo.contentHashCode()
      result = 31 * result + (if (needAutoDetect) 1 else 0)
      result = 31 * result + (effectType?.hashCode() ?: 0)
      result = 31 * result + mode
      result = 31 * result + finishMode
      result = 31 * result + source
      return result
    }

    /**
     * The image array is printed element by element through contentToString.
     */
    override fun toString(): String =
        "ToMultiProcess(imagesInfo=${imagesInfo.contentToString()}, needAutoDetect=$needAutoDetect, effectType=$effectType, mode=$mode, finishMode=$finishMode, source=$source)"
  }
}
