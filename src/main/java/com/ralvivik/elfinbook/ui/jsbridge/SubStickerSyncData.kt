/*
 * Gson fills this from a JSON object with "delete" and "update" lists only; unlike
 * StickerSyncData, it has no insert list.
 */
package com.ralvivik.elfinbook.ui.jsbridge

import com.google.gson.annotations.SerializedName

data class SubStickerSyncData(
    @SerializedName("delete") val deletes: ArrayList<Int>,
    @SerializedName("update") val updates: ArrayList<SubUpdateData>
)
