/*
 * Carries a PDF export's cache id, file name and image paths between Android components by writing
 * them into a Parcel and rebuilding them on the other side.
 */
package com.ralvivik.elfinbook.ui.filemanage.viewmodel

import android.os.Parcel
import android.os.Parcelable

data class PdfArgs(
    val cacheId: String,
    val fileName: String,
    val imagePaths: List<String>
) : Parcelable {

    /**
     * Reads the fields in the same order writeToParcel writes them; a null string or list falls
     * back to "" or an empty list.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.createStringArrayList() ?: emptyList()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(cacheId)
        parcel.writeString(fileName)
        parcel.writeStringList(imagePaths)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<PdfArgs> {
        override fun createFromParcel(parcel: Parcel): PdfArgs = PdfArgs(parcel)

        override fun newArray(size: Int): Array<PdfArgs?> = arrayOfNulls(size)
    }
}
