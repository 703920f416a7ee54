/*
 * Builds the navigation directions that leave the image crop screen, one for the Anki edit
 * destination and one for the effects adjust destination. The companion factories wrap their
 * parameters in private NavDirections classes, so callers see only the interface. When navigation
 * runs, it reads the action id and the Bundle from getArguments. Equality and hashing cover every
 * argument, so two directions with the same values compare equal.
 */
package com.ralvivik.elfinbook.scanner

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.ralvivik.elfinbook.R
import com.ralvivik.elfinbook.scanner.entity.BorderInfo
import java.io.Serializable

/**
 * The private constructor makes the class only a holder for the companion factories.
 */
class ImageCropFragmentDirections private constructor() {

    private class ActionImageCropFragmentToAnkiEditFragment(
        private val imagePath: String?,
        private val paperId: String?,
        private val source: Int
    ) : NavDirections {

        override fun getActionId(): Int = R.id.action_imageCropFragment_to_ankiEditFragment


        /**
         * Writes every argument on each call, null strings included, under keys that match the
         * property names.
         */
        override fun getArguments(): Bundle {
            val result = Bundle()
            result.putString("imagePath", this.imagePath)
            result.putString("paperId", this.paperId)
            result.putInt("source", this.source)
            return result
        }


        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other == null || this::class != other::class) return false

            other as ActionImageCropFragmentToAnkiEditFragment

            if (imagePath != other.imagePath) return false
            if (paperId != other.paperId) return false
            if (source != other.source) return false

            return true
        }

        /**
         * Nullable strings hash to 0 when null, so imagePath=null, paperId=null, source=2 gives
         * 31*(31*0+0)+2 = 2.
         */
        override fun hashCode(): Int {
            var result = imagePath.hashCode()
            result = 31 * result + paperId.hashCode()
            result = 31 * result + source
            return result
        }

        override fun toString() =
            "ActionImageCropFragmentToAnkiEditFragment(imagePath=$imagePath, paperId=$paperId, source=$source)"


    }

    private class ActionImageCropFragmentToEffectsAdjustFragment(
        private val imagePath: String,
        private val borderInfo: BorderInfo,
        private val mode: Int,
        private val source: String?
    ) : NavDirections {

        override fun getActionId(): Int = R.id.action_imageCropFragment_to_effectsAdjustFragment


        /**
         * The branch is decided by the BorderInfo class at runtime, and Parcelable is preferred
         * over Serializable. A class implementing neither throws UnsupportedOperationException
         * here, when the arguments are requested, not when the direction is built.
         */
        override fun getArguments(): Bundle {
            val result = Bundle()
            result.putString("imagePath", this.imagePath)
            if (Parcelable::class.java.isAssignableFrom(BorderInfo::class.java)) {
                result.putParcelable("borderInfo", this.borderInfo as Parcelable)
            } else if (Serializable::class.java.isAssignableFrom(BorderInfo::class.java)) {
                result.putSerializable("borderInfo", this.borderInfo as Serializable)
            } else {
                throw UnsupportedOperationException(
                    BorderInfo::class.java.name + " must implement Parcelable or Serializable or must be an Enum."
                )
            }
            result.putInt("mode", this.mode)
            // Unlike in the Anki edit action, source here is a nullable string and is stored with
            // putString.
            result.putString("source", this.source)
            return result
        }


        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other == null || this::class != other::class) return false

            other as ActionImageCropFragmentToEffectsAdjustFragment

            if (imagePath != other.imagePath) return false
            if (borderInfo != other.borderInfo) return false
            if (mode != other.mode) return false
            if (source != other.source) return false

            return true
        }

        /**
         * A null source adds 0 to the hash, while imagePath and borderInfo are non-null and always
         * use their own hashCode.
         */
        override fun hashCode(): Int {
            var result = imagePath.hashCode()
            result = 31 * result + borderInfo.hashCode()
            result = 31 * result + mode
            result = 31 * result + source.hashCode()
            return result
        }

        override fun toString() =
            "ActionImageCropFragmentToEffectsAdjustFragment(imagePath=$imagePath, borderInfo=$borderInfo, mode=$mode, source=$source)"

    }

    companion object {

        /**
         * Both factories return the NavDirections interface type, which keeps the concrete classes
         * private to this file.
         */
        fun actionToAnkiEditFragment(imagePath: String?, paperId: String?, source: Int): NavDirections = ActionImageCropFragmentToAnkiEditFragment(
            imagePath, paperId, source
        )


        fun actionToEffectsAdjustFragment(
            imagePath: String,
            borderInfo: BorderInfo,
            mode: Int,
            source: String?
        ): NavDirections = ActionImageCropFragmentToEffectsAdjustFragment(
            imagePath, borderInfo, mode, source
        )

    }

}
