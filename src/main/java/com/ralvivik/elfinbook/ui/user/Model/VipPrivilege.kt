/*
 * Holds one privilege entry that Gson fills from the JSON keys in the annotations, and makes it
 * Parcelable so it can be passed between Android components. The parcel constructor reads back
 * nine strings in the order writeToParcel writes them. createdAt is never written to the parcel,
 * so a restored copy takes a new timestamp from its default.
 */
package com.ralvivik.elfinbook.ui.user.Model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class VipPrivilege @JvmOverloads constructor(
    @SerializedName("title")
    val title: String,

    @SerializedName("vip_title")
    val vipTitle: String? = null,

    @SerializedName("subtitle")
    val subTitle: String? = null,

    @SerializedName("normal_rights")
    val normalPrivilege: String? = null,

    @SerializedName("vip_rights")
    val vipPrivilege: String? = null,

    @SerializedName("icon")
    val icon: String,

    // 1： only vip， 否则是全部都有的
    @SerializedName("only_vip")
    val onlyVip: String,

    @SerializedName("normal_rights_desc")
    val normalPrivilegeDesc: String? = null,

    @SerializedName("vip_rights_desc")
    val vipPrivilegeDesc: String? = null,

    // extra info
    private val createdAt: Long = System.currentTimeMillis()

) : Parcelable {

    /**
     * The read order must match writeToParcel exactly, or every later field shifts. A null title,
     * icon or onlyVip becomes "". createdAt is left to its default.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString() ?: "",
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString(),
        parcel.readString(),
        )

    /**
     * Only the exact string "1" counts; "01", " 1" or "" all return false.
     */
    fun funcIsOnlyVip(): Boolean = onlyVip == "1"

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeString(vipTitle)
        parcel.writeString(subTitle)
        parcel.writeString(normalPrivilege)
        parcel.writeString(vipPrivilege)
        parcel.writeString(icon)
        parcel.writeString(onlyVip)
        parcel.writeString(normalPrivilegeDesc)
        parcel.writeString(vipPrivilegeDesc)
    }

    /**
     * 0 means no file descriptors are carried.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The name CREATOR is the one the Android Parcelable machinery looks up.
     */
    companion object CREATOR : Parcelable.Creator<VipPrivilege> {
        override fun createFromParcel(parcel: Parcel): VipPrivilege {
            return VipPrivilege(parcel)
        }

        override fun newArray(size: Int): Array<VipPrivilege?> {
            return arrayOfNulls(size)
        }
    }

}
