/*
 * Holds one image's name, path and time, and sends it between Android components through a Parcel.
 * Its path is turned into a Uri once, either on the calling thread or on an IO coroutine that
 * hands the result back on the main thread.
 */
package com.ralvivik.elfinbook.imager.entity

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.ralvivik.elfinbook.extensions.toAppUri
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@Keep
data class Image(
    val name: String,
    val path: String,
    val time: Long
) : Parcelable {

    /**
     * Reads the fields in the same order that writeToParcel writes them. A missing string throws
     * instead of giving a null name or path.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()
            ?: throw IllegalStateException("Can not read name."),
        parcel.readString()
            ?: throw IllegalStateException("Can not read path."),
        parcel.readLong()
    )

    fun asyncAdaptUri(action: (Uri?) -> Unit) {
        GlobalScope.launch(Dispatchers.IO) {
            val uri = adaptUri
            withContext(Dispatchers.Main) {
                action(uri)
            }
        }
    }

    fun syncAdaptUri(): Uri? {
        return adaptUri
    }

    /**
     * Computed on first use by either adapt method and then cached. The default lazy is
     * synchronized, so callers on different threads share one result. It is not a constructor
     * value, so equality ignores it.
     */
    private val adaptUri by lazy {
        path.toAppUri()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeString(path)
        parcel.writeLong(time)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Image> {
        override fun createFromParcel(parcel: Parcel): Image {
            return Image(parcel)
        }

        override fun newArray(size: Int): Array<Image?> {
            return arrayOfNulls(size)
        }
    }
}
