/*
 * Handles a tap on one row of the OCR language list. It resolves the tapped language, shows its
 * name on the label, and records the choice in both the language view model and the OCR view
 * model. It then shows loading and restarts recognition with that language. The position indexes
 * the list returned by filterLangList for the current language, not the raw supported list, so the
 * rows the user saw must be in that filtered order. Recognition runs on the device when the
 * language maps to a local type, and online otherwise.
 */
package com.ralvivik.elfinbook.ui.filemanage

import com.ralvivik.elfinbook.extensions.isIndexOutOfRange
import com.ralvivik.elfinbook.tools.Logger
import com.ralvivik.elfinbook.tools.OcrHelper
import com.ralvivik.elfinbook.tools.TdUtils
import com.ralvivik.elfinbook.ui.user.viewmodel.OcrSupportLangState

internal class OcrEditLangItemClickHandler(
    private val position: Int,
    private val activity: OcrEditActivity
) : (OcrSupportLangState) -> Unit {
    override fun invoke(state: OcrSupportLangState) {
        val ocrSupportLang = state.ocrSupportLang

        if (ocrSupportLang.isIndexOutOfRange(position)) {
            return
        }

        // Falls back to the default language when the paper has none stored, so the filter still
        // gets a current language to work from.
        val currentOcrLang = activity.mPaper.getOcrLang()
            ?: OcrHelper.getDefaultOcrLang()

        val targetLang = activity.filterLangList(
            ocrSupportLang,
            currentOcrLang
        )[position]

        val targetOcrLang = targetLang.ocrLang

        activity.mViewBinding.tvReselectText
            .setText(targetLang.langName)

        activity.langViewModel.selectOcrLang(
            targetLang,
            false
        )

        activity.setOcrLang(targetOcrLang)
        activity.mViewModel?.updateOcrLang(targetOcrLang)
        // Loading is shown before either recognition path starts, so both branches inherit it.
        activity.showLoading(true)

        // A local language type exists only for languages recognized on the device
        val localOcrLangType = OcrHelper.toLocalOcrLangType(targetOcrLang)
        if (localOcrLangType != null) {
            Logger.log(
                "切换语言",
                "本地OCR $targetOcrLang"
            )
            activity.mViewModel?.onLocalOcrClicked()
        } else {
            Logger.log(
                "切换语言",
                "网络OCR $targetOcrLang"
            )
            activity.mViewModel?.startOnlineOcr(
                activity.mPaper,
                activity.activity,
                activity.getOcrLangCode()
            )
        }

        TdUtils.onEvent("Setting_ChangeOCRLang")
    }
}
