/*
 * Describes how a TextView should look, applies that look to a view, and goes into and out of a
 * Parcel so it can travel in a Bundle. Margins are given in dp and converted against each view's
 * context, and maxLines with ellipsize only take effect when maxLines is positive.
 */
package com.ralvivik.elfinbook.ui.user.view.entity

import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.ColorRes
import com.ralvivik.elfinbook.R
import com.ralvivik.elfinbook.extensions.getColorCompat
import com.ralvivik.elfinbook.ui.dialog.base.DisplayUtils

data class TextStyle(
    val textAlignment: Int = View.TEXT_ALIGNMENT_TEXT_START,
    @ColorRes val textColor: Int = R.color.color_222222,
    val textSize: Float = 12f,
    val isBold: Boolean = false,
    val marginStart: Float = 0f,
    val marginEnd: Float = 0f,
    val marginTop: Float = 0f,
    val marginBottom: Float = 0f,
    val drawableEnd: Int? = -1,
    val maxLines: Int = -1,
    val ellipsize: TextUtils.TruncateAt = TextUtils.TruncateAt.END
) : Parcelable {

    /**
     * Reads the fields in the same order that writeToParcel writes them, so changing one side
     * without the other shifts every later value. A missing ellipsize name falls back to END.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readInt(),
        parcel.readFloat(),
        parcel.readByte() != 0.toByte(),
        parcel.readFloat(),
        parcel.readFloat(),
        parcel.readFloat(),
        parcel.readFloat(),
        parcel.readValue(Int::class.java.classLoader) as? Int,
        parcel.readInt(),
        TextUtils.TruncateAt.valueOf(parcel.readString() ?: TextUtils.TruncateAt.END.name)
    )

    fun applyTo(view: TextView) {
        view.textAlignment = textAlignment
        view.paint.isFakeBoldText = isBold
        // This float setter takes the size in sp.
        view.textSize = textSize
        view.setTextColor(view.context.getColorCompat(textColor))

        val lp = view.layoutParams
        // Margins are set only when the layout params support them. Assigning layoutParams again
        // makes the view request a new layout.
        if (lp is ViewGroup.MarginLayoutParams) {
            lp.marginStart = DisplayUtils.dpToPx(view.context, marginStart)
            lp.marginEnd = DisplayUtils.dpToPx(view.context, marginEnd)
            lp.topMargin = DisplayUtils.dpToPx(view.context, marginTop)
            lp.bottomMargin = DisplayUtils.dpToPx(view.context, marginBottom)
            view.layoutParams = lp
        }

        // The default of -1 leaves the view's own line limit as it is. With maxLines 2, for
        // example, the text is cut after two lines and ellipsized at the END.
        if (maxLines > 0) {
            view.maxLines = maxLines
            view.ellipsize = ellipsize
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(textAlignment)
        parcel.writeInt(textColor)
        parcel.writeFloat(textSize)
        parcel.writeByte(if (isBold) 1 else 0)
        parcel.writeFloat(marginStart)
        parcel.writeFloat(marginEnd)
        parcel.writeFloat(marginTop)
        parcel.writeFloat(marginBottom)
        // writeValue tags the value with its type, so a null drawableEnd survives the round trip.
        parcel.writeValue(drawableEnd)
        parcel.writeInt(maxLines)
        // The enum is stored by name and read back with valueOf.
        parcel.writeString(ellipsize.name)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<TextStyle> {
        override fun createFromParcel(parcel: Parcel): TextStyle {
            return TextStyle(parcel)
        }

        override fun newArray(size: Int): Array<TextStyle?> {
            return arrayOfNulls(size)
        }
    }
}
