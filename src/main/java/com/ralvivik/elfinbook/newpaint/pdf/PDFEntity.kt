/*
 * Plain holder for a local PDF path, its page count (zero by default) and an index-to-id map.
 */
package com.ralvivik.elfinbook.newpaint.pdf

import androidx.annotation.Keep

@Keep
data class PDFEntity(
    val localPath: String,
    var pageCount: Int = 0,
    val indexIdMap: MutableMap<Int, String> = mutableMapOf()
)
