/*
 * Gson maps one JSON sticker object onto these fields by the same-named keys.
 */
package com.ralvivik.elfinbook.ui.jsbridge

import com.google.gson.annotations.SerializedName

/**
 * sortIndex is the only var, so the sort order alone can be reassigned after parsing.
 */
data class SubStickerData(
    @SerializedName("imageUrl") val imageUrl: String,
    @SerializedName("name") val name: String,
    @SerializedName("rowVersion") val rowVersion: Int,
    @SerializedName("sortIndex") var sortIndex: Int,
    @SerializedName("stickerCollectionId") val stickerCollectionId: Int,
    @SerializedName("stickerId") val stickerId: Int
)
