/*
 * Each constant maps a bitmap through its matching ElfinbookCore routine, and ORIGIN returns the
 * input unchanged. The companion translates effects to and from an integer type, which is the
 * ordinal, and string modes, and gives their title and icon resources. CARD is absent from every
 * companion lookup.
 */
package com.ralvivik.elfinbook.ui.camera

import android.graphics.Bitmap
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.ralvivik.elfinbook.Injector
import com.ralvivik.elfinbook.R
import com.ralvivik.elfinbook.core.ElfinbookCore

enum class ElfinEffects {
    ORIGIN {
        override fun mapEffect(image: Bitmap): Bitmap {
            return image
        }
    },
    DOCUMENT {
        override fun mapEffect(image: Bitmap): Bitmap {
            return mElfinCore.ElfinbookDocumentProcess(Injector.provideAppContext(), image)
        }
    },
    LCD {
        override fun mapEffect(image: Bitmap): Bitmap {
            return mElfinCore.ElfinbookLCDPadEnhancement(image)
        }
    },
    DRAWING {
        override fun mapEffect(image: Bitmap): Bitmap {
            return mElfinCore.ElfinbookColorfulProcess(Injector.provideAppContext(), image)
        }
    },
    BLACK_AND_WHITE {
        override fun mapEffect(image: Bitmap): Bitmap {
            return mElfinCore.ElfinbookBlackWhiteProcess(
                Injector.provideAppContext(),
                image
            )
        }
    },
    CARD {
        override fun mapEffect(image: Bitmap): Bitmap {
            return mElfinCore.ElfinbookCardProcess(Injector.provideAppContext(), image)
        }
    };

    /**
     * Each constant fetches the core from Injector when the enum is initialised.
     */
    protected val mElfinCore: ElfinbookCore = Injector.getElfinBookCore()

    abstract fun mapEffect(image: Bitmap): Bitmap

    /**
     * Because type is the ordinal, reordering or inserting constants shifts every type value.
     */
    open val type: Int
        get() = ordinal

    companion object {

        /**
         * CARD (type 5) is left out, so it is not listed and fromType rejects it.
         */
        private val effectsByType = mapOf(
            ORIGIN.type to ORIGIN,
            DOCUMENT.type to DOCUMENT,
            LCD.type to LCD,
            DRAWING.type to DRAWING,
            BLACK_AND_WHITE.type to BLACK_AND_WHITE
        )

        /**
         * No mode "2" exists; fromMode maps unknown strings such as "2" to DOCUMENT.
         */
        private val effectsByMode = mapOf(
            "1" to DOCUMENT,
            "3" to BLACK_AND_WHITE,
            "4" to ORIGIN,
            "5" to DRAWING,
            "6" to LCD
        )

        /**
         * Inverse of effectsByMode; the values are distinct, so each effect keeps exactly one
         * mode.
         */
        private val modesByEffect = effectsByMode.entries.associateBy({ it.value }, { it.key })

        @StringRes
        fun getTitleRes(type: Int) = when {
            type == ORIGIN.type -> R.string.OriginalPic
            type == DOCUMENT.type -> R.string.Document
            type == LCD.type -> R.string.LCDWritingPadEffect
            type == DRAWING.type -> R.string.Painting
            type == BLACK_AND_WHITE.type -> R.string.BlackAndWhite
            else -> throw IllegalArgumentException("Invalid effect type.")
        }

        @DrawableRes
        fun getIconRes(type: Int) = when {
            type == ORIGIN.type -> R.drawable.account_image_cat_ori
            type == DOCUMENT.type -> R.drawable.account_image_cat_docu
            type == LCD.type -> R.drawable.account_image_cat_lcd
            type == DRAWING.type -> R.drawable.account_image_cat_painting
            type == BLACK_AND_WHITE.type -> R.drawable.account_image_cat_b_w
            else -> throw IllegalArgumentException("Invalid effect type.")
        }

        fun getEffectsByType(): Map<Int, ElfinEffects> {
            return effectsByType
        }

        fun fromMode(mode: String): ElfinEffects {
            return effectsByMode[mode] ?: DOCUMENT
        }

        fun fromType(type: Int): ElfinEffects {
            // Throws IllegalArgumentException for types missing from the map, including CARD's 5.
            return requireNotNull(getEffectsByType()[type]) { "Invalid effect type:$type" }
        }

        fun toMode(effects: ElfinEffects): String {
            // Effects without a mode, such as CARD, become "1", which fromMode reads back as
            // DOCUMENT.
            return modesByEffect[effects] ?: "1"
        }
    }
}
