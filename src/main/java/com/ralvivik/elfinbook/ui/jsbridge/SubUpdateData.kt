/*
 * Gson builds this entry for SubStickerSyncData updates, pairing a stickerCollectionId with its
 * sortIndex and rowVersion.
 */
package com.ralvivik.elfinbook.ui.jsbridge

import com.google.gson.annotations.SerializedName

data class SubUpdateData(
    @SerializedName("stickerCollectionId") val stickerCollectionId: Int,
    @SerializedName("sortIndex") val sortIndex: Int,
    @SerializedName("rowVersion") val rowVersion: Int
)
