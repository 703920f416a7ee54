/*
 * Each call builds a fresh bottom list sheet for the activity with the given OCR items, passing
 * 0.6f to the sheet builder.
 */
package com.ralvivik.elfinbook.ui.filemanage

import com.ralvivik.elfinbook.ui.dialog.BottomListSheet
import com.ralvivik.elfinbook.ui.dialog.base.CloudDialog

internal class OcrLangSheetProvider(
    private val activity: OcrEditActivity,
    private val ocrItems: List<BottomListSheet.Item>
) : () -> CloudDialog {
    override fun invoke(): CloudDialog {
        return BottomListSheet.buildForActivity(activity, ocrItems, 0.6f)
    }
}
