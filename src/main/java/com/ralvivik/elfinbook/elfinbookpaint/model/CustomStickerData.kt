package com.ralvivik.elfinbook.elfinbookpaint.model

import com.google.gson.annotations.SerializedName

/**
 * The user's own stickers (the "stickers" list, CustomStickerList, the custom-sticker pages store
 * and broadcast).
 */
class CustomStickerData {
    @SerializedName("stickers")
    var stickers: List<StickerItem>? = null
        private set
}
