/*
 * Copies the bundled composeinternals.pdf asset into the app's internal files directory unless a
 * copy is already there, keeps that file, and opens it in a PdfiumSDK instance during
 * construction. pageCount reads from that same instance, so it reflects whichever file
 * openDocument last opened.
 */
package com.ralvivik.elfinbook.pdfium

import android.content.Context
import java.io.File
import java.io.FileOutputStream

class PdfDocumentHolder(private val context: Context) {
    /**
     * Plain .let also runs when listFiles() yields null, so that case falls through to the copy
     * branch.
     */
    private val pdfFile = context.filesDir?.listFiles()?.firstOrNull {it.path.contains("composeinternals.pdf") }.let {
        if (it == null) {
            val openRawResource =
                context.assets.open("composeinternals.pdf")
            val composeLogoFile = File(context.filesDir, "composeinternals.pdf") // java.io.File
            val fos = FileOutputStream(composeLogoFile)

            val buffer = ByteArray(1024)
            var len: Int
            while ((openRawResource.read(buffer).also { len = it }) != -1) {
                fos.write(buffer, 0, len)
            }
            fos.close()
            openRawResource.close()

            composeLogoFile
        } else {
            it
        }
    }

    private val pdfiumSdk = PdfiumSDK()

    /**
     * Property initializers run in declaration order before this block, so pdfFile and pdfiumSdk
     * already exist here.
     */
    init {
        openDocument()
    }

    val pageCount
        get() = pdfiumSdk.pageCount

    fun getPdfFile() = pdfFile

    fun openDocument() {
        pdfiumSdk.openFile(pdfFile)
    }

    companion object
}
