package com.ralvivik.elfinbook.ui.jsbridge

import com.google.gson.annotations.SerializedName

/**
 * The answer of "sticker/search": the matching sticker collections.
 */
data class StickerSearchResult(
    @SerializedName("list") val stickers: List<SearchStickerData>?
)
