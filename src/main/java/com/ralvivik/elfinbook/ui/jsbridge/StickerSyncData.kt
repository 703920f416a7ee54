/*
 * Gson fills this from a JSON object whose "insert", "delete" and "update" keys hold string,
 * integer and UpdateData lists.
 */
package com.ralvivik.elfinbook.ui.jsbridge

import com.google.gson.annotations.SerializedName

data class StickerSyncData(
    @SerializedName("insert") val inserts: ArrayList<String>,
    @SerializedName("delete") val deletes: ArrayList<Int>,
    @SerializedName("update") val updates: ArrayList<UpdateData>
)
