/*
 * Carries the index of the image to retake across a `Parcel` as a single int. The reading
 * constructor and `writeToParcel` handle that one value, and `CREATOR` rebuilds it. Two instances
 * are equal when their indexes match, and the hash is the index itself.
 */
package com.ralvivik.elfinbook.scanner.entity

import android.os.Parcel
import android.os.Parcelable

class RetakeParams(val index: Int) : Parcelable {
    /**
     * Reads the single int that `writeToParcel` writes, so the two must stay in step.
     */
    constructor(parcel: Parcel) : this(parcel.readInt())

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(index)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is RetakeParams) return false
        return index == other.index
    }

    override fun hashCode(): Int {
        // Equal indexes give equal hashes, which matches `equals`.
        return index
    }

    override fun toString(): String {
        return "RetakeParams(index=$index)"
    }

    companion object CREATOR : Parcelable.Creator<RetakeParams> {
        override fun createFromParcel(parcel: Parcel): RetakeParams {
            return RetakeParams(parcel)
        }

        override fun newArray(size: Int): Array<RetakeParams?> {
            return arrayOfNulls(size)
        }
    }
}
