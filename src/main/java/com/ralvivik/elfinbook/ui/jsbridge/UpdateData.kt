/*
 * Gson builds this entry for StickerSyncData updates, pairing a stickerId with its sortIndex and
 * rowVersion.
 */
package com.ralvivik.elfinbook.ui.jsbridge

import com.google.gson.annotations.SerializedName

data class UpdateData(
    @SerializedName("stickerId") val stickerId: Int,
    @SerializedName("sortIndex") val sortIndex: Int,
    @SerializedName("rowVersion") val rowVersion: Int
)
