/*
 * Pairs a table name with one item of type T, read from "data".
 */
package com.ralvivik.elfinbook.ui.user.Model

import com.google.gson.annotations.SerializedName

data class RemoteItemSnapshot<T> (
    @SerializedName("tableName")
    val tableName:String,
    @SerializedName("data")
    val data:T
)
