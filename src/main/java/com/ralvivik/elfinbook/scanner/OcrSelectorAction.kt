/*
 * Shows a bottom-sheet OCR language picker, but only when the list of supported languages is not
 * empty. The dialog is created through showDialogIfAbsent under the tag LangSelector, and its list
 * is filled once the dialog's view state is restored. Picking a language logs an event chosen by
 * take mode, sends the choice to the OCR-language view model and closes the dialog.
 */
package com.ralvivik.elfinbook.scanner

import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import com.ralvivik.elfinbook.R
import com.ralvivik.elfinbook.databinding.DialogSelectPhotoCorLanguageBinding
import com.ralvivik.elfinbook.adapter.OcrLangAdapter
import com.ralvivik.elfinbook.extensions.showDialogIfAbsent
import com.ralvivik.elfinbook.scanner.viewmodel.ScannerViewState
import com.ralvivik.elfinbook.tools.OcrHelper
import com.ralvivik.elfinbook.tools.TdUtils
import com.ralvivik.elfinbook.ui.dialog.base.CloudDialog
import com.ralvivik.elfinbook.ui.dialog.base.NoOpDialogLifecycleListener
import com.ralvivik.elfinbook.ui.user.viewmodel.OcrSupportLangState

/**
 * 显示OCR语言选择弹框
 */
inline val ocrSelectorAction: (fragment: ScannerFragment, ocrSupportLangState: OcrSupportLangState, scannerViewState: ScannerViewState) -> Unit
    get() = { fragment: ScannerFragment, ocrSupportLangState, scannerViewState ->
        if (ocrSupportLangState.ocrSupportLang.isNotEmpty())
            fragment.childFragmentManager.showDialogIfAbsent("LangSelector") {
                // Rotation comes from fragment.getOrientation(), and the sheet's height is capped
                // by a 0.7 ratio.
                CloudDialog.Builder(fragment)
                    .setLayoutRes(R.layout.dialog_select_photo_cor_language)
                    .setDimAmount(0.4f)
                    .setGravity(Gravity.BOTTOM)
                    .setAnimStyle(R.style.DialogAnimSlideBottom)
                    .setWidth(ViewGroup.LayoutParams.MATCH_PARENT)
                    .setRotation(fragment.getOrientation())
                    .setMaxHeightRatio(0.7f)
                    .setCancelable(true)
                    .setLifecycleListener(object : NoOpDialogLifecycleListener() {
                        // The list is bound in this callback because the content view is available
                        // here; the super call runs first so the base listener's behaviour is
                        // kept.
                        override fun onViewStateRestored(
                            cloudDialog: CloudDialog,
                            dialog: Dialog?,
                            contentView: View?,
                            savedInstanceState: Bundle?,
                            extras: Bundle?
                        ) {
                            super.onViewStateRestored(
                                cloudDialog,
                                dialog,
                                contentView,
                                savedInstanceState,
                                extras
                            )
                            // Binding needs the inflated layout, so a null content view throws
                            // instead of leaving an empty sheet.
                            if (contentView == null)
                                throw IllegalStateException("Can not load the layout:R.layout.dialog_select_ocr_language")
                            val viewBinding = DialogSelectPhotoCorLanguageBinding.bind(contentView)
                            // Falls back to OcrHelper's default when no language has been chosen
                            // yet; this value both filters the list and marks the preselected row.
                            val lastSelectedLang = ocrSupportLangState.ocrLangType ?: OcrHelper.getDefaultOcrLang()
                            val languages = fragment.filterLanguages(ocrSupportLangState.ocrSupportLang, lastSelectedLang)
                            viewBinding.rvContent.adapter =
                                OcrLangAdapter(languages, lastSelectedLang) {
                                    // scannerViewState is the snapshot passed in when the action
                                    // ran and is not read again on click. Take mode 0 is logged as
                                    // the Excel event and any other mode as the OCR event, with a
                                    // null ocrLang logged as en.
                                    if (scannerViewState.takeMode == 0) {
                                        TdUtils.trackEvent("Scan_Excel_SwitchLang", it.ocrLang ?: "en")
                                    } else {
                                        TdUtils.trackEvent("Scan_OCR_SwitchLang", it.ocrLang ?: "en")
                                    }
                                    fragment.getOcrSupportLangViewModel().updateOcrSetting(it)
                                    // Dismisses with state loss allowed, so a click that arrives
                                    // after the host has saved its state still closes the dialog.
                                    cloudDialog.dismissAllowingStateLoss()
                                }
                        }
                    })
                    .build()
            }
    }
