/*
 * Describes a shared document received through Gson and passed between Android components as a
 * Parcelable.
 */
package com.ralvivik.elfinbook.data

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class EShareDoc(
    @SerializedName("nickname") val nickName: String? = "",
    @SerializedName("headImg") val avatar: String? = "",
    @SerializedName("docId") val docId: String,
    @SerializedName("docName") val docName: String? = "",
    @SerializedName("thumbnail") val thumbnail: String,
    @SerializedName("code") val code: String,
    @SerializedName("paperId") val paperId: String,
    @SerializedName("ocrResult") val ocrResult: String,
    @SerializedName("uid") val uid: Int
) : Parcelable {

    /**
     * Reads values in exactly the order writeToParcel writes them. Fields declared non-null fall
     * back to an empty string when the parcel holds null, while nickName, avatar and docName may
     * stay null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString() ?: "",
        parcel.readString(),
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readInt()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(nickName)
        parcel.writeString(avatar)
        parcel.writeString(docId)
        parcel.writeString(docName)
        parcel.writeString(thumbnail)
        parcel.writeString(code)
        parcel.writeString(paperId)
        parcel.writeString(ocrResult)
        parcel.writeInt(uid)
    }

    /**
     * Returns 0 because no file descriptors are written.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The companion named CREATOR is what the Parcelable framework looks up to rebuild instances
     * and typed arrays.
     */
    companion object CREATOR : Parcelable.Creator<EShareDoc> {
        override fun createFromParcel(parcel: Parcel): EShareDoc {
            return EShareDoc(parcel)
        }

        override fun newArray(size: Int): Array<EShareDoc?> {
            return arrayOfNulls(size)
        }
    }
}
