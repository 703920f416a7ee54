/*
 * Carries one URL, parsed by Gson and passed through a Parcel.
 */
package com.ralvivik.elfinbook.data

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class ExcelData(
    @SerializedName("url") val url: String? = "",
) : Parcelable {

    /**
     * A null string read from the parcel stays null here, because the empty-string default applies
     * only when the argument is omitted.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(url)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ExcelData> {
        override fun createFromParcel(parcel: Parcel): ExcelData {
            return ExcelData(parcel)
        }

        override fun newArray(size: Int): Array<ExcelData?> {
            return arrayOfNulls(size)
        }
    }
}
