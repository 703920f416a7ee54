/*
 * Gson-mapped record of one sticker collection: its cover image, name, VIP flag held as an
 * integer, row version, changeable sort position and the stickers it contains.
 */
package com.ralvivik.elfinbook.ui.jsbridge

import com.google.gson.annotations.SerializedName

data class DescribeListData(
    @SerializedName("imageUrl") val imageUrl: String,
    @SerializedName("name") val name: String,
    @SerializedName("onlyVip") val onlyVip: Int,
    @SerializedName("rowVersion") val rowVersion: Int,
    @SerializedName("sortIndex") var sortIndex: Int,
    @SerializedName("stickerCollectionId") val stickerCollectionId: Int,
    @SerializedName("stickerList") val stickerList: ArrayList<SubStickerData>
)
