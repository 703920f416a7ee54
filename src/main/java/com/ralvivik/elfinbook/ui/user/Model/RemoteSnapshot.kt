/*
 * Pairs a table name with a list of T, read from "list".
 */
package com.ralvivik.elfinbook.ui.user.Model

import com.google.gson.annotations.SerializedName

data class RemoteSnapshot<T> (
    @SerializedName("tableName")
    val tableName: String,
    @SerializedName("list")
    val data:List<T>
)
