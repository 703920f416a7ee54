package com.ralvivik.elfinbook.elfinbookpaint.model

import com.google.gson.annotations.SerializedName

/**
 * The sticker groups a user subscribed to in the sticker center (the "list" the sticker pages
 * store and broadcast); the pad shows one navigation tab per group.
 */
class StickerData {
    @SerializedName("list")
    var groups: List<StickerGroup>? = null
        private set
}
