/*
 * Pairs OCR result text with an image path; both default to empty strings.
 */
package com.ralvivik.elfinbook.ui.filemanage

import androidx.annotation.Keep

@Keep
data class CompletePaper(
    val ocrResult: String = "",
    val imagePath: String = ""
)
