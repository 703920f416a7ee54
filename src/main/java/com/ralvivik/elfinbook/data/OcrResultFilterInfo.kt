/*
 * Gson-mapped record linking a paper id to its OCR text and a confidence kept as a string.
 */
package com.ralvivik.elfinbook.data

import com.google.gson.annotations.SerializedName

data class OcrResultFilterInfo(
    @SerializedName("paperId")
    val paperId: String,
    @SerializedName("ocrResult")
    val ocrResult: String,
    @SerializedName("confidence")
    val confidence: String
)
