package com.ralvivik.elfinbook.ui.filemanage.repository

import com.google.gson.annotations.SerializedName
import com.ralvivik.elfinbook.data.EShareDoc

/**
 * The documents found for a share code (share/search/list).
 */
data class ECodeList(
    @SerializedName("list") val docs: MutableList<EShareDoc> = mutableListOf()
)
