/*
 * Request body that carries the folder, document and paper ID lists to delete, each sent to Gson
 * under its own JSON key.
 */
package com.ralvivik.elfinbook.ui.filemanage.repository

import com.google.gson.annotations.SerializedName

data class DeleteCommand(
    @SerializedName("folderIdList")
    val folderIds: List<String>,
    @SerializedName("docIdList")
    val docIds: List<String>,
    @SerializedName("paperIdList")
    val paperIds: List<String>
)
