/*
 * Builds a new BottomListSheet dialog from the activity and items each time it is invoked, so no
 * dialog instance is cached.
 */
package com.ralvivik.elfinbook.ui.filemanage

import com.ralvivik.elfinbook.ui.dialog.BottomListSheet
import com.ralvivik.elfinbook.ui.dialog.base.CloudDialog

class OcrLangDialogProvider(
    private val activity: OLDOcrEditActivity,
    private val ocrItems: List<BottomListSheet.Item>
) : () -> CloudDialog {
    override fun invoke(): CloudDialog {
        return BottomListSheet.Factory.buildForActivity(activity, ocrItems, 0.6f)
    }
}
