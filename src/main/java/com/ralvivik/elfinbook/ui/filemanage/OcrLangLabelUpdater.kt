/*
 * Shows the paper's OCR language name, or the default language's name, on the reselect label; with
 * no matching supported entry the label gets null.
 */
package com.ralvivik.elfinbook.ui.filemanage

import com.ralvivik.elfinbook.tools.OcrHelper
import com.ralvivik.elfinbook.ui.user.viewmodel.OcrSupportLangState

class OcrLangLabelUpdater(private val activity: OLDOcrEditActivity) : (OcrSupportLangState) -> Unit {
    override fun invoke(locals: OcrSupportLangState) {
        val ocrLang: String = activity.paper?.ocrLang ?: OcrHelper.getDefaultOcrLang()
        activity.mViewBinding.tvReselectText.text =
            locals.ocrSupportLang.find { it.ocrLang == ocrLang }?.langName
    }
}
