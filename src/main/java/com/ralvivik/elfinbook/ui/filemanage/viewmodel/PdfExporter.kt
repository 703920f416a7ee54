/*
 * Declares a suspending PDF build from image paths into a directory and file name, returning a
 * string.
 */
package com.ralvivik.elfinbook.ui.filemanage.viewmodel

import android.content.Context

interface PdfExporter {
    suspend fun generatePdf(
        context: Context,
        cacheId: String,
        imagePaths: List<String>,
        dir: String,
        fileName: String
    ): String
}
