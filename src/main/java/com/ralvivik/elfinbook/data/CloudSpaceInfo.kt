/*
 * Carries cloud space figures parsed from JSON by the Gson names below and passes them between
 * Android components as a Parcelable. The parcel constructor reads the six longs in the same order
 * writeToParcel writes them, so the two must change together.
 */
package com.ralvivik.elfinbook.data

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class CloudSpaceInfo(
    @SerializedName("usedSpace") val usedSpace: Long = 0L,
    @SerializedName("freeSpace") val freeSpace: Long = 524288000L,
    @SerializedName("totalSpace") val totalSpace: Long = 524288000L,
    @SerializedName("baseCloudSpace") val baseCloudSpace: Long = 524288000L,
    @SerializedName("vipCloudSpace") val vipCloudSpace: Long = 10737418240L,
    @SerializedName("purchaseCloudSpace") val purchaseCloudSpace: Long = 0L,
) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readLong(),
        parcel.readLong(),
        parcel.readLong(),
        parcel.readLong(),
        parcel.readLong(),
        parcel.readLong()) {
    }

    /**
     * True for a zero or negative total; the default total is positive, so a default instance is
     * valid.
     */
    val isInvalid: Boolean
        get() = totalSpace <= 0L

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(usedSpace)
        parcel.writeLong(freeSpace)
        parcel.writeLong(totalSpace)
        parcel.writeLong(baseCloudSpace)
        parcel.writeLong(vipCloudSpace)
        parcel.writeLong(purchaseCloudSpace)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Named CREATOR so the companion becomes the static CREATOR field that Android looks up to
     * rebuild instances.
     */
    companion object CREATOR : Parcelable.Creator<CloudSpaceInfo> {
        override fun createFromParcel(parcel: Parcel): CloudSpaceInfo {
            return CloudSpaceInfo(parcel)
        }

        override fun newArray(size: Int): Array<CloudSpaceInfo?> {
            return arrayOfNulls(size)
        }
    }
}
