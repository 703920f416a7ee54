/*
 * Builds the navigation request that moves from the certificate process screen to the crop screen.
 * The companion factory wraps five values in a private action object. When navigating, the
 * navigation library calls getActionId for the action and getArguments for the Bundle that
 * CertificateCropFragmentArgs.fromBundle decodes on arrival. Because the action class is private
 * and the factory returns only NavDirections, callers can build the request but cannot read its
 * fields.
 */
package com.ralvivik.elfinbook.scanner

import android.os.Bundle
import androidx.navigation.NavDirections
import com.ralvivik.elfinbook.R
import com.ralvivik.elfinbook.scanner.entity.BorderInfo

/**
 * The private constructor means the outer class is never instantiated. All access goes through the
 * companion factory.
 */
class CertificateProcessFragmentDirections private constructor() {
    private data class ActionCertificateProcessFragmentToCertificateCropFragment(
        val detectedBorders: Array<BorderInfo>,
        val indexOfCrop: Int,
        val imagesPath: Array<String>,
        val bordersInfo: Array<BorderInfo>,
        val certificateType: Int
    ) : NavDirections {

        override fun getActionId(): Int = R.id.action_certificateProcessFragment_to_certificateCropFragment

        /**
         * Builds a fresh Bundle on each call and writes every key, including indexOfCrop, so the
         * receiver's default of 0 is never used for requests built here. The key strings must
         * match those read in CertificateCropFragmentArgs.fromBundle.
         */
        override fun getArguments(): Bundle {
            val result = Bundle()
            result.putParcelableArray("detectedBorders", this.detectedBorders)
            result.putInt("indexOfCrop", this.indexOfCrop)
            result.putStringArray("imagesPath", this.imagesPath)
            result.putParcelableArray("bordersInfo", this.bordersInfo)
            result.putInt("certificateType", this.certificateType)
            return result
        }


        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is CertificateProcessFragmentDirections.ActionCertificateProcessFragmentToCertificateCropFragment) return false

            // Arrays are compared by reference, hash codes by content
            if (detectedBorders != other.detectedBorders) return false
            if (indexOfCrop != other.indexOfCrop) return false
            if (imagesPath != other.imagesPath) return false
            if (bordersInfo != other.bordersInfo) return false
            if (certificateType != other.certificateType) return false

            return true
        }

        /**
         * Uses the same field order and multiplier 31 as CertificateCropFragmentArgs.hashCode. So
         * an action and the args built from the same values hash alike when their arrays hold
         * equal elements.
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
            return "ActionCertificateProcessFragmentToCertificateCropFragment(detectedBorders=${detectedBorders.contentToString()}, indexOfCrop=$indexOfCrop, imagesPath=${imagesPath.contentToString()}, bordersInfo=${bordersInfo.contentToString()}, certificateType=$certificateType)"
        }
    }

    companion object {

        /**
         * The only way to create the action. The NavDirections return type hides the private class
         * from callers.
         */
        fun actionCertificateProcessFragmentToCertificateCropFragment(
            detectedBorders: Array<BorderInfo>,
            indexOfCrop: Int,
            imagesPath: Array<String>,
            bordersInfo: Array<BorderInfo>,
            certificateType: Int
        ): NavDirections = ActionCertificateProcessFragmentToCertificateCropFragment(detectedBorders, indexOfCrop,
                imagesPath, bordersInfo, certificateType)
    }
}
