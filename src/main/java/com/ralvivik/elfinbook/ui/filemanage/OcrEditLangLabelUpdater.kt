/*
 * Sets the language label to the name of the supported entry whose ocrLang equals the paper's
 * language, using the default language when the paper has none. When no supported entry matches,
 * setText receives null.
 */
package com.ralvivik.elfinbook.ui.filemanage

import com.ralvivik.elfinbook.tools.OcrHelper
import com.ralvivik.elfinbook.ui.user.viewmodel.OcrSupportLangState

internal class OcrEditLangLabelUpdater(
    private val activity: OcrEditActivity
) : (OcrSupportLangState) -> Unit {
    override fun invoke(langState: OcrSupportLangState) {
        val ocrLang = activity.mPaper.getOcrLang()
            ?: OcrHelper.getDefaultOcrLang()

        val matchedItem = langState.ocrSupportLang.firstOrNull {
            it.ocrLang == ocrLang
        }

        activity.mViewBinding.tvReselectText.setText(
            matchedItem?.langName
        )
    }
}
