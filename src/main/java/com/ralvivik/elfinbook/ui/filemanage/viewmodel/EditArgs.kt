/*
 * Holds a source image path and an output path as a Parcelable, so the pair can travel in a Bundle
 * or Intent; CREATOR rebuilds instances through the Parcel constructor.
 */
package com.ralvivik.elfinbook.ui.filemanage.viewmodel

import android.os.Parcel
import android.os.Parcelable
import com.ralvivik.elfinbook.extensions.isEmptyPath

data class EditArgs(val imagePath: String, val outputPath: String) : Parcelable {
    /**
     * Reads the strings in the same order writeToParcel writes them; a null read becomes an empty
     * string.
     */
    constructor(parcel: Parcel) : this(parcel.readString() ?: "", parcel.readString() ?: "")

    /**
     * True when either path fails isEmptyPath.
     */
    fun hasInvalidPath() = imagePath.isEmptyPath() || outputPath.isEmptyPath()

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(imagePath)
        parcel.writeString(outputPath)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<EditArgs> {
        override fun createFromParcel(parcel: Parcel): EditArgs {
            return EditArgs(parcel)
        }

        override fun newArray(size: Int): Array<EditArgs?> {
            return arrayOfNulls(size)
        }
    }
}
