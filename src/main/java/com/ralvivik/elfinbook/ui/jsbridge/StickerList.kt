package com.ralvivik.elfinbook.ui.jsbridge

import com.google.gson.annotations.SerializedName

/**
 * The subscribed sticker collections, as "sticker/subscribe/list" answers and as kept in AppConfig:
 * under "list", the key the JS bridge's StickerSubList and the pads' StickerData use for the same
 * value.
 */
data class StickerList(
    @SerializedName("list") val collectionList: ArrayList<DescribeListData>
)
