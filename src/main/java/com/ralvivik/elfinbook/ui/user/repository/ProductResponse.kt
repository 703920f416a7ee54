package com.ralvivik.elfinbook.ui.user.repository

import com.google.gson.annotations.SerializedName
import com.ralvivik.elfinbook.data.ProductInfo

/**
 * The v2/site/product reply read by OldProductDataSource: the product list, or null when absent.
 */
data class ProductResponse(
    @SerializedName("list")
    val products: List<ProductInfo>?
)
