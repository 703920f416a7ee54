/*
 * Mutable OCR request data for one paper; engine and engineVersion default to 4.
 */
package com.ralvivik.elfinbook.ui.filemanage.viewmodel

import androidx.annotation.Keep

@Keep
data class OcrFliter(
    var ocrLang: String,
    var fileName: String,
    var paperId: String,
    var ocrData: OcrData,
    var engine: Int = 4,
    var engineVersion: String = "4",
)
