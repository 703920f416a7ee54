/*
 * Gson-mapped phrase that also implements Parcelable, so it can be carried in Android Intents and
 * Bundles. The parcel constructor and writeToParcel must handle the fields in the same order.
 */
package com.ralvivik.elfinbook.puzzleWord.entity

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class PhraseInfo(
    @SerializedName("phrase")
    val phrase: String,
    @SerializedName("phraseName")
    val phraseName: String,
    @SerializedName("imageUrl")
    val imageUrl: String,
    @SerializedName("categoryId")
    val categoryId: Int,
) : Parcelable {
    /**
     * Reads in write order: three strings, then an int. A null string is replaced with an empty
     * string.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readInt()
    )

    /**
     * Writes phrase, phraseName, imageUrl and then categoryId. Any change here needs the same
     * change in the parcel constructor.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(phrase)
        parcel.writeString(phraseName)
        parcel.writeString(imageUrl)
        parcel.writeInt(categoryId)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The Android framework looks for a companion named CREATOR to rebuild instances.
     */
    companion object CREATOR : Parcelable.Creator<PhraseInfo> {
        override fun createFromParcel(parcel: Parcel): PhraseInfo {
            return PhraseInfo(parcel)
        }

        override fun newArray(size: Int): Array<PhraseInfo?> {
            return arrayOfNulls(size)
        }
    }
}
