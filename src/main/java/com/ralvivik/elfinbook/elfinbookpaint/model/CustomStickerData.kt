package com.ralvivik.elfinbook.elfinbookpaint.model

import com.google.gson.annotations.SerializedName

/**
 * The user's own stickers (the "list" the custom-sticker pages store and broadcast).
 */
class CustomStickerData {
    @SerializedName("list")
    var stickers: List<CustomStickerData2>? = null
        private set
}
