/*
 * Wraps the JSON "list" array of Product items and passes it between components as a Parcelable.
 * The list is written as a typed list and read back with Product.CREATOR.
 */
package com.ralvivik.elfinbook.ui.user.Model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.ralvivik.elfinbook.data.Product

data class Products(
    @SerializedName("list")
    val products: List<Product>
) : Parcelable {
    /**
     * createTypedArrayList can return null, for example when a null list was written. Falling back
     * to emptyList keeps products non-null.
     */
    constructor(parcel: Parcel) : this(
        parcel.createTypedArrayList(Product.CREATOR) ?: emptyList()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeTypedList(products)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Products> {
        override fun createFromParcel(parcel: Parcel): Products {
            return Products(parcel)
        }

        override fun newArray(size: Int): Array<Products?> {
            return arrayOfNulls(size)
        }
    }
}
