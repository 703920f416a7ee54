package com.ralvivik.elfinbook.ui.jsbridge

import com.google.gson.annotations.SerializedName

/**
 * The user's own stickers, as "sticker/custom" answers and as kept in AppConfig.
 */
data class CustomStickerList(
    @SerializedName("stickers") val stickers: ArrayList<SubStickerData>
)
