/*
 * Holds one purchasable product read from JSON through Gson key mappings, and also exposes a
 * currency symbol chosen from the app's current language setting.
 */
package com.ralvivik.elfinbook.data

import com.google.gson.annotations.SerializedName
import com.ralvivik.elfinbook.prefs.AppConfig

/**
 * 支付商品model
 */
data class ProductInfo(@SerializedName("product") val id: Int,
                       @SerializedName("price") val price: Double,
                       @SerializedName("price_unit") val priceUnit: String,
                       @SerializedName("unit") val unit: String,
                       @SerializedName("desc") val description: String,
                       @SerializedName("iap_id") val iapId: String) {

    companion object {

        /**
         * currentPriceUnit returns one of these two symbols; its getter is evaluated on every
         * access, so a language change shows up on the next read.
         */
        const val PRICE_UNIT_DOLLAR = "$"
        const val PRICE_UNIT_YNR = "¥"

        /**
         * 语言类型为 5 时使用人民币单位，否则使用美元单位
         */
        @JvmStatic
        val currentPriceUnit get() = if (AppConfig.getLanguageType() == 5) PRICE_UNIT_YNR else PRICE_UNIT_DOLLAR
    }
}
