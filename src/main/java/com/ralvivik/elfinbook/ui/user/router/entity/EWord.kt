/*
 * Holds the fields of a routed EWord request and can be passed through a Parcel. fromParams builds
 * it from a query-parameter map.
 */
package com.ralvivik.elfinbook.ui.user.router.entity

import android.os.Parcel
import android.os.Parcelable

data class EWord(val eCode: String, val docId: String?, val extractionCode: String?, val from: String, val saveNow: Boolean): Parcelable{
    /**
     * Reads must follow the same order as the writes in writeToParcel. A null eCode or from is
     * read back as an empty string.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString() ?: "",
            parcel.readString(),
            parcel.readString(),
            parcel.readString() ?: "",
            parcel.readByte() != 0.toByte()) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(eCode)
        parcel.writeString(docId)
        parcel.writeString(extractionCode)
        parcel.writeString(from)
        parcel.writeByte(if (saveNow) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<EWord> {
        override fun createFromParcel(parcel: Parcel): EWord {
            return EWord(parcel)
        }

        override fun newArray(size: Int): Array<EWord?> {
            return arrayOfNulls(size)
        }

        /**
         * Returns null when EWord or from is missing. The extraction code comes from the 'code'
         * key, and saveNow is true only for the exact text '1', so 'true' gives false.
         */
        fun fromParams(params: Map<String, String>): EWord? {
            val eWord = params["EWord"] ?: return null
            val docId = params["docId"]
            val extractionCode = params["code"]
            val from = params["from"] ?: return null
            val saveNow = (params["saveNow"] ?: "0") == "1"

            return EWord(eWord, docId, extractionCode, from, saveNow)
        }
    }
}
