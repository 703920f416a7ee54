/*
 * Wraps a single string key as a Parcelable so it can be passed in a Bundle or Intent; CREATOR
 * rebuilds it through the Parcel constructor, which reads what writeToParcel wrote.
 */
package com.ralvivik.elfinbook.ui.filemanage.viewmodel

import android.os.Parcel
import android.os.Parcelable

data class LocalKey(val key: String) : Parcelable {
    /**
     * A null string from the parcel becomes an empty key.
     */
    constructor(parcel: Parcel) : this(parcel.readString() ?: "")

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(key)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<LocalKey> {
        override fun createFromParcel(parcel: Parcel): LocalKey {
            return LocalKey(parcel)
        }

        override fun newArray(size: Int): Array<LocalKey?> {
            return arrayOfNulls(size)
        }
    }
}
