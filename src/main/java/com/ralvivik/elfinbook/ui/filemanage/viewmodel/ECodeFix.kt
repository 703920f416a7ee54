package com.ralvivik.elfinbook.ui.filemanage.viewmodel

import com.google.gson.annotations.SerializedName

/**
 * The share-code symbol pairs that mark a share code inside scanned or pasted text, as stored
 * by AppConfig.setECodeFix.
 */
data class ECodeFix(
    @SerializedName("rules")
    val rules: List<ECodePrefixAndSuffix>
)
