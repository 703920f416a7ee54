/*
 * Gson-mapped search result for a sticker collection, with its name, id, cover image, VIP flag,
 * sort position and a count.
 */
package com.ralvivik.elfinbook.ui.jsbridge

import com.google.gson.annotations.SerializedName

data class SearchStickerData(
    @SerializedName("name") val name: String,
    @SerializedName("stickerCollectionId") val stickerCollectionId: Int,
    @SerializedName("imageUrl") val imageUrl: String,
    @SerializedName("onlyVip") val onlyVip: Int,
    @SerializedName("sortIndex") val sortIndex: Int,
    @SerializedName("count") val count: Int
)
