/*
 * Gson model for a share code, the symbols around it and its URLs.
 */
package com.ralvivik.elfinbook.data

import com.google.gson.annotations.SerializedName

data class ECode @JvmOverloads constructor(
    @SerializedName("template") val template: String,
    @SerializedName("code") val code: String,
    @SerializedName("startSymbol") val startSymbol: String,
    @SerializedName("endSymbol") val endSymbol: String,
    @SerializedName("miniUrl") val miniUrl: String,
    @SerializedName("url") val url: String,
    @SerializedName("extractionCode") val extractionCode: String? = null,
    @SerializedName("urlTemplate") val urlTemplate: String
)
