/*
 * Wires the buttons of the OCR text share sheet once its view is restored. The buttons send the
 * paper's recognized text to one of three chat apps found by package name, to
 * ShareUtils.shareText, or to a text export. Each button goes through a debounced listener to a
 * private handler, which logs an analytics event first and then acts on the held OcrEditActivity.
 * The app-specific handlers check that the target app is installed. If it is missing they show a
 * toast and leave the sheet open; otherwise they share and dismiss it.
 */
package com.ralvivik.elfinbook.ui.filemanage

import android.app.Dialog
import android.os.Bundle
import android.view.View
import com.ralvivik.elfinbook.R
import com.ralvivik.elfinbook.extensions.setDebouncedClickListener
import com.ralvivik.elfinbook.tools.ShareUtils
import com.ralvivik.elfinbook.tools.TdUtils
import com.ralvivik.elfinbook.ui.dialog.base.CloudDialog
import com.ralvivik.elfinbook.ui.dialog.base.NoOpDialogLifecycleListener
import com.ralvivik.elfinbook.databinding.OcrResultTxtBinding
import com.ralvivik.elfinbook.wxapi.WxApiHolder.AppInstallChecker

class OcrTextShareDialogListener(
    private val activity: OcrEditActivity
) : NoOpDialogLifecycleListener() {

    /**
     * If the package is installed, the text is sent to the explicit JumpActivity component and the
     * sheet is dismissed. A null ocrResult skips the share but still dismisses the sheet.
     */
    private fun shareToQq(
        activity: OcrEditActivity,
        dialog: CloudDialog,
        view: View
    ) {
        TdUtils.onEvent(
            "Paper_OCR_ExportText",
            "",
            mapOf("to" to 6)
        )

        if (
            AppInstallChecker.isAppInstalled(
                activity.activity,
                "com.tencent.mobileqq"
            )
        ) {
            activity.mPaper.ocrResult?.let {
                activity.shareToComponent(
                    it,
                    "com.tencent.mobileqq",
                    "com.tencent.mobileqq.activity.JumpActivity"
                )
            }

            dialog.dismissAllowingStateLoss()
        } else {
            activity.showToast2(
                activity.getString(R.string.TipAppNotInstalled)
            )
        }
    }

    /**
     * Uses the dedicated WeChat install check instead of a package lookup, and hands the text to
     * shareWechatText rather than a named component. A null result still dismisses the sheet.
     */
    private fun shareToWechat(
        activity: OcrEditActivity,
        dialog: CloudDialog,
        view: View
    ) {
        TdUtils.onEvent(
            "Paper_OCR_ExportText",
            "",
            mapOf("to" to 6)
        )

        if (
            AppInstallChecker.isWeChatInstalled(
                activity.activity
            )
        ) {
            activity.mPaper.ocrResult?.let {
                activity.shareWechatText(it)
            }

            dialog.dismissAllowingStateLoss()
        } else {
            activity.showToast2(
                activity.getString(R.string.TipAppNotInstalled)
            )
        }
    }

    /**
     * Follows the same flow as shareToQq, aimed at the BokuiActivity component of the rimet
     * package.
     */
    private fun shareToDingding(
        activity: OcrEditActivity,
        dialog: CloudDialog,
        view: View
    ) {
        TdUtils.onEvent(
            "Paper_OCR_ExportText",
            "",
            mapOf("to" to 6)
        )

        if (
            AppInstallChecker.isAppInstalled(
                activity.activity,
                "com.alibaba.android.rimet"
            )
        ) {
            activity.mPaper.ocrResult?.let {
                activity.shareToComponent(
                    it,
                    "com.alibaba.android.rimet",
                    "com.alibaba.android.rimet.biz.BokuiActivity"
                )
            }

            dialog.dismissAllowingStateLoss()
        } else {
            activity.showToast2(
                activity.getString(R.string.TipAppNotInstalled)
            )
        }
    }

    /**
     * Has no install check and always dismisses afterwards. ShareUtils.shareText receives
     * ocrResult twice and the Share string twice, and a null result is passed through unchanged.
     */
    private fun shareToMore(
        activity: OcrEditActivity,
        dialog: CloudDialog,
        view: View
    ) {
        TdUtils.onEvent(
            "Paper_OCR_ExportText",
            "",
            mapOf("to" to 6)
        )

        ShareUtils.shareText(
            activity.activity,
            activity.mPaper.ocrResult,
            activity.getString(R.string.Share),
            activity.mPaper.ocrResult,
            activity.getString(R.string.Share)
        )

        dialog.dismissAllowingStateLoss()
    }

    /**
     * Logs its own event name and delegates to runWordExport before dismissing; ocrResult is not
     * read here.
     */
    private fun exportTxt(
        activity: OcrEditActivity,
        dialog: CloudDialog,
        view: View
    ) {
        TdUtils.onEvent("Paper_OCR_ExportTXT", "")

        activity.runWordExport()
        dialog.dismissAllowingStateLoss()
    }

    /**
     * Listeners are attached here because the sheet's view exists only from this point; a null
     * view leaves every button without a listener.
     */
    override fun onViewStateRestored(
        dialog: CloudDialog,
        dialog2: Dialog,
        view: View?,
        savedInstanceState: Bundle?,
        savedViewState: Bundle?
    ) {
        super.onViewStateRestored(
            dialog,
            dialog2,
            view,
            savedInstanceState,
            savedViewState
        )

        val rootView = view ?: return
        // Binds the generated layout binding to the restored root, so the inflated layout must
        // contain every view id used below.
        val binding = OcrResultTxtBinding.bind(rootView)

        binding.shareToQq.setDebouncedClickListener {
            shareToQq(
                activity = activity,
                dialog = dialog,
                view = it
            )
        }

        binding.shareToWechat.setDebouncedClickListener {
            shareToWechat(
                activity = activity,
                dialog = dialog,
                view = it
            )
        }

        binding.shareToDingding.setDebouncedClickListener {
            shareToDingding(
                activity = activity,
                dialog = dialog,
                view = it
            )
        }

        binding.shareToMore.setDebouncedClickListener {
            shareToMore(
                activity = activity,
                dialog = dialog,
                view = it
            )
        }

        binding.tvExportTxt.setDebouncedClickListener {
            exportTxt(
                activity = activity,
                dialog = dialog,
                view = it
            )
        }
    }
}
