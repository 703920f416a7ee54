/*
 * Gson-mapped server settings; every parameter has a default, so missing JSON keys leave empty
 * strings. Only imageUrl is public.
 */
package com.ralvivik.elfinbook.ui.filemanage.ci

import com.google.gson.annotations.SerializedName

class ServerConfig(
    @SerializedName("baseUrl")
    private val baseUrl: String = "",
    @SerializedName("imageUrl")
    val imageUrl: String = "",
    @SerializedName("key")
    private val key: String = ""
)
