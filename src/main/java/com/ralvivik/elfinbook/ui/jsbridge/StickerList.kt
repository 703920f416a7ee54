package com.ralvivik.elfinbook.ui.jsbridge

import com.google.gson.annotations.SerializedName

/**
 * The subscribed sticker collections, as "sticker/subscribe/list" answers and as kept in AppConfig.
 */
data class StickerList(
    @SerializedName("collectionList") val collectionList: ArrayList<DescribeListData>
)
