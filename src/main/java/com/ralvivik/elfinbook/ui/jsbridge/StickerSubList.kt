/*
 * Gson wrapper for a list of sticker collections, which may be absent.
 */
package com.ralvivik.elfinbook.ui.jsbridge

import com.google.gson.annotations.SerializedName

data class StickerSubList(
    @SerializedName("list") val list: ArrayList<DescribeListData>?
)
