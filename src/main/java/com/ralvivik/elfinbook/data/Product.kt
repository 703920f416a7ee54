/*
 * Describes one purchasable item, decoded from JSON through Gson's SerializedName keys and passed
 * between Android components as a Parcelable. writeToParcel and the Parcel constructor must keep
 * the same field order, since the parcel carries no names. The companion serves as the Parcelable
 * creator and also holds the product type codes and the price unit symbol chosen from the app's
 * language setting.
 */
package com.ralvivik.elfinbook.data

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.ralvivik.elfinbook.prefs.AppConfig
import kotlin.annotation.AnnotationRetention

/**
 * As a data class, its equals and hashCode compare all twelve constructor values.
 */
data class Product(
    @SerializedName("product")             val product: Int,
    @SerializedName("type")                val type: Int,
    @SerializedName("price")               val price: Double,
    @SerializedName("price_unit")          val priceUnit: String,
    @SerializedName("unit")                val unit: String,
    @SerializedName("desc")                val name: String,
    @SerializedName("iap_id")              val iapId: String,
    @SerializedName("origin_price")        val originPrice: Double?,
    @SerializedName("body")                val description: String?,
    @SerializedName("tips")                val tips: String?,
    @SerializedName("is_trial")            val is_trial: String?,
    @SerializedName("trial_second")        val trial_second: String?
):Parcelable {
    /**
     * Reads values in exactly the order writeToParcel writes them; a null string for any of the
     * four non-null String fields comes back as an empty string instead.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readInt(),
        parcel.readDouble(),
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readValue(Double::class.java.classLoader) as? Double,
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    ) {
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(product)
        parcel.writeInt(type)
        parcel.writeDouble(price)
        parcel.writeString(priceUnit)
        parcel.writeString(unit)
        parcel.writeString(name)
        parcel.writeString(iapId)
        // writeValue records a type tag, so a null originPrice survives and readValue returns
        // null, which writeDouble could not carry.
        parcel.writeValue(originPrice)
        parcel.writeString(description)
        parcel.writeString(tips)
        parcel.writeString(is_trial)
        parcel.writeString(trial_second)
    }

    companion object CREATOR : Parcelable.Creator<Product> {
        const val PRODUCT_TYPE_LEVEL: Int = 1
        const val PRODUCT_TYPE_CLOUD_SPACE: Int = 2
        const val PRODUCT_TYPE_AUTO_PAY: Int = 3

        @JvmStatic
        fun getCurrentPriceUnit():String {
            // Language type 5 picks the ¥ symbol; every other value gives $.
            return if (AppConfig.getLanguageType() == 5) {
                 PRICE_UNIT_YNR
            }else {
                PRICE_UNIT_DOLLAR
            }
        }
        
        const val PRICE_UNIT_YNR = "¥"
        const val PRICE_UNIT_DOLLAR = "$"

        override fun createFromParcel(parcel: Parcel): Product {
            return Product(parcel)
        }

        override fun newArray(size: Int): Array<Product?> {
            return arrayOfNulls(size)
        }
    }


    /**
     * Kept at runtime so reflection can see it; it declares no members.
     */
    @Retention(AnnotationRetention.RUNTIME)
    annotation class ProductType

}
