/*
 * Wires the buttons of the OCR text share dialog once its view state is restored. Each button logs
 * an analytics event, then hands the paper's OCR text to a target app or the system share path, or
 * asks the activity to export, and closes the dialog. Targets that need an installed app show a
 * toast and keep the dialog open when that app is missing. The binding is made from the restored
 * view each time, so no view reference is held between restorations.
 */
package com.ralvivik.elfinbook.ui.filemanage

import android.app.Dialog
import android.os.Bundle
import android.view.View
import com.ralvivik.elfinbook.R
import com.ralvivik.elfinbook.databinding.OcrResultTxtBinding
import com.ralvivik.elfinbook.extensions.setDebouncedClickListener
import com.ralvivik.elfinbook.tools.ShareUtils
import com.ralvivik.elfinbook.tools.TdUtils
import com.ralvivik.elfinbook.ui.dialog.base.CloudDialog
import com.ralvivik.elfinbook.ui.dialog.base.NoOpDialogLifecycleListener
import com.ralvivik.elfinbook.wxapi.util.AppInstallChecker

class ShareDialogListener(private val activity: OLDOcrEditActivity) : NoOpDialogLifecycleListener() {
        override fun onViewStateRestored(
            cloudDialog: CloudDialog,
            dialog: Dialog?,
            view: View?,
            savedInstanceState: Bundle?,
            persistentState: Bundle?
        ) {
            super.onViewStateRestored(cloudDialog, dialog, view, savedInstanceState, persistentState)
            // With a null view there is nothing to bind, so no button gets a listener.
            if (view == null) {
                return
            }
            val binding = OcrResultTxtBinding.bind(view)
            binding.shareToQq.setDebouncedClickListener {
                // All four share buttons log this event with the same to value, 6.
                TdUtils.trackEventWithParams(
                    "Paper_OCR_ExportText", "", mapOf("to" to 6)
                )
                if (AppInstallChecker.isInstalled(activity.mContext, "com.tencent.mobileqq")) {
                    // With no OCR text nothing is shared, yet the dialog still closes.
                    activity.paper?.ocrResult?.let {
                        activity.shareToApp(
                            it, "com.tencent.mobileqq",
                            "com.tencent.mobileqq.activity.JumpActivity"
                        )
                    }
                    cloudDialog.dismissAllowingStateLoss()
                } else {
                    // When the app is missing only a toast is shown and the dialog stays open.
                    activity.showToast2(activity.getString(R.string.TipAppNotInstalled))
                }
            }
            binding.shareToWechat.setDebouncedClickListener {
                TdUtils.trackEventWithParams(
                    "Paper_OCR_ExportText", "", mapOf("to" to 6)
                )
                // WeChat uses its own installation check and the activity's shareToWechat instead
                // of a package and activity name.
                if (AppInstallChecker.isWeChatInstalled(activity.mContext)) {
                    activity.paper?.ocrResult?.let { activity.shareToWechat(it) }
                    cloudDialog.dismissAllowingStateLoss()
                } else {
                    activity.showToast2(activity.getString(R.string.TipAppNotInstalled))
                }
            }
            binding.shareToDingding.setDebouncedClickListener {
                TdUtils.trackEventWithParams(
                    "Paper_OCR_ExportText", "", mapOf("to" to 6)
                )
                if (AppInstallChecker.isInstalled(activity.mContext, "com.alibaba.android.rimet")) {
                    activity.paper?.ocrResult?.let {
                        activity.shareToApp(
                            it, "com.alibaba.android.rimet",
                            "com.alibaba.android.rimet.biz.BokuiActivity"
                        )
                    }
                    cloudDialog.dismissAllowingStateLoss()
                } else {
                    activity.showToast2(activity.getString(R.string.TipAppNotInstalled))
                }
            }
            binding.shareToMore.setDebouncedClickListener {
                TdUtils.trackEventWithParams(
                    "Paper_OCR_ExportText", "", mapOf("to" to 6)
                )
                // No installation check here; the OCR text and the Share label are each passed
                // twice, and the text may be null since nothing checks it.
                ShareUtils.shareText(
                    activity,
                    activity.paper?.ocrResult,
                    activity.getString(R.string.Share),
                    activity.paper?.ocrResult,
                    activity.getString(R.string.Share)
                )
                cloudDialog.dismissAllowingStateLoss()
            }
            binding.tvExportTxt.setDebouncedClickListener {
                TdUtils.trackEvent(
                    "Paper_OCR_ExportTXT", ""
                )
                // The TXT button skips any installation check and delegates entirely to the
                // activity's exportToWord.
                activity.exportToWord()
                cloudDialog.dismissAllowingStateLoss()
            }
        }
}
