/*
 * Opens the single PDF preview screen with the pad's PDF path and current index as extras.
 */
package com.ralvivik.elfinbook.newpaint

import android.content.Intent
import com.ralvivik.elfinbook.newpaint.pdf.PDFSinglePreviewActivity

internal class OpenPdfPreviewAction(private val activity: NewWritingPadActivity) : () -> Unit {
    override fun invoke() {
        val intent = Intent(activity, PDFSinglePreviewActivity::class.java)
        intent.putExtra("key:pdf_path", activity.padInterface.pdfEntity.localPath)
        intent.putExtra("key:current_index", activity.padInterface.currentIndex)
        // Request code 4134 identifies this launch's result when it comes back to the activity.
        activity.startActivityForResult(intent, 4134)
    }
}
