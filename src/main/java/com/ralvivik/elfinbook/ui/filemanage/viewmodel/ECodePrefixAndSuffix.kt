/*
 * Gson-mapped pair of prefix and suffix strings under matching JSON keys.
 */
package com.ralvivik.elfinbook.ui.filemanage.viewmodel

import com.google.gson.annotations.SerializedName

data class ECodePrefixAndSuffix(
    @SerializedName("prefix")
    val prefix: String,
    @SerializedName("suffix")
    val suffix: String
)
