/*
 * Holds one message that Gson fills from JSON through the SerializedName keys. Because every
 * property has a default, a missing key leaves a null string or 0. The class is also Parcelable
 * and Serializable, so it can be passed in an Intent or Bundle either way.
 */
package com.ralvivik.elfinbook.ui.user.Model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class Message(
    @SerializedName("title")
    val title: String? = null,
    @SerializedName("subtitle")
    val subtitle: String? = null,
    @SerializedName("type")
    val type: Int = 0,
    @SerializedName("content")
    val content: String? = null,
    @SerializedName("timestamp")
    val timestamp: Int = 0,
    @SerializedName("newsid")
    val messageId: Int = 0,
    @SerializedName("url")
    val url: String? = null,
    @SerializedName("image")
    val image: String? = null,
    @SerializedName("app_url")
    val appUrl: String? = null,
) : Parcelable, Serializable {
    /**
     * Reads must follow writeToParcel's order exactly: string, string, int, string, int, int,
     * string, string, string. Swapping any two would shift every later field or read the wrong
     * type.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readInt(),
        parcel.readString(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    )

    /**
     * Any field added or reordered here must be changed in the same place in the Parcel
     * constructor above.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeString(subtitle)
        parcel.writeInt(type)
        parcel.writeString(content)
        parcel.writeInt(timestamp)
        parcel.writeInt(messageId)
        parcel.writeString(url)
        parcel.writeString(image)
        parcel.writeString(appUrl)
    }

    /**
     * 0 means no file descriptors are written into the parcel.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR gives Message the static CREATOR field that Android looks up to
     * rebuild parcels.
     */
    companion object CREATOR : Parcelable.Creator<Message> {
        override fun createFromParcel(parcel: Parcel): Message {
            return Message(parcel)
        }

        override fun newArray(size: Int): Array<Message?> {
            return arrayOfNulls(size)
        }
    }
}
