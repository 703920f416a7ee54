/*
 * Handles a tap on one row of the OCR language list by mapping the row position onto the sorted
 * language list, showing and storing the chosen language, then starting recognition.
 */
package com.ralvivik.elfinbook.ui.filemanage

import com.ralvivik.elfinbook.extensions.isIndexOutOfRange
import com.ralvivik.elfinbook.tools.OcrHelper
import com.ralvivik.elfinbook.tools.TdUtils
import com.ralvivik.elfinbook.ui.user.viewmodel.OcrSupportLangState

class OcrLangItemClickHandler(private val position: Int, private val activity: OLDOcrEditActivity) :
    (OcrSupportLangState) -> Unit {
    override fun invoke(locals: OcrSupportLangState) {
        // Positions outside the supported list are ignored, so such a tap changes nothing.
        if (locals.ocrSupportLang.isIndexOutOfRange(position)) {
            return
        }

        val ocrLang = activity.paper?.ocrLang ?: OcrHelper.getDefaultOcrLang()
        // The position is applied to the list sorted around the paper's current language, not to
        // the raw list.
        val langModel = activity.sortLangList(locals.ocrSupportLang, ocrLang)[position]
        val lang = langModel.ocrLang
        activity.mViewBinding.tvReselectText.text = langModel.langName
        activity.mOcrLangViewModel.updateOcrSetting(langModel, false)
        activity.mViewModel.updateOcrLang(lang)
        // Only zh and en go through requestOcrIfNeed; every other language goes through
        // requestOnlineOcrIfNeed.
        if (lang == "zh" || lang == "en") {
            activity.requestOcrIfNeed(true)
        } else {
            activity.requestOnlineOcrIfNeed(true)
        }
        TdUtils.trackEvent(
            "Setting_ChangeOCRLang"
        )
    }
}
