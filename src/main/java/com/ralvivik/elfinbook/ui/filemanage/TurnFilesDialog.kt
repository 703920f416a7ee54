/*
 * Shows the convert-to-Word/Excel dialog. Non-VIP users see the VIP badge and the remaining Excel
 * quota, and each of the two buttons runs its own chain of gates. Both chains require login first.
 * If the current paper's syncStatus is 0, 1 or 6, they then mark the activity as awaiting sync
 * with an entryAction, start a sync and close the dialog. Only papers with other statuses reach
 * the export step, which for Word also passes a premium check.
 */
package com.ralvivik.elfinbook.ui.filemanage

import android.app.Dialog
import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import com.ralvivik.elfinbook.R
import com.ralvivik.elfinbook.databinding.DialogTurnFilesBinding
import com.ralvivik.elfinbook.extensions.checkPremiumScene
import com.ralvivik.elfinbook.extensions.setDebouncedClickListener
import com.ralvivik.elfinbook.extensions.showDialogIfAbsent
import com.ralvivik.elfinbook.prefs.AppConfig
import com.ralvivik.elfinbook.tools.Logger
import com.ralvivik.elfinbook.tools.OcrHelper
import com.ralvivik.elfinbook.tools.TdUtils
import com.ralvivik.elfinbook.ui.dialog.DialogController
import com.ralvivik.elfinbook.ui.dialog.ElfinCustomDialog
import com.ralvivik.elfinbook.ui.dialog.base.CloudDialog
import com.ralvivik.elfinbook.ui.dialog.base.NoOpDialogLifecycleListener
import com.ralvivik.elfinbook.ui.user.LoginActivity

class TurnFilesDialog(
    private val isVip: Boolean,
    private val activity: DocDetailActivity,
) : NoOpDialogLifecycleListener() {
    override fun onViewStateRestored(
        dialog: CloudDialog,
        dialogInterface: Dialog?,
        view: View?,
        savedInstanceState: Bundle?,
        viewState: Bundle?
    ) {
        super.onViewStateRestored(dialog, dialogInterface, view, savedInstanceState, viewState)
        val root = view ?: return
        // 按是否 VIP 切换角标与 Excel 配额提示
        val binding = DialogTurnFilesBinding.bind(root)
        binding.ivVipLimited.isVisible = !isVip
        binding.rlExcelLimit.isVisible = !isVip
        // The quota text is set even when the row is hidden for VIP users.
        binding.tvExcelLimit.text = OcrHelper.getExcelRemaining().toString()
        binding.clExportWord.setDebouncedClickListener { onExportWordClicked(activity, dialog) }
        binding.clExportExcel.setDebouncedClickListener { onExportExcelClicked(activity, dialog) }
    }

    // 点击 Word 导出：未登录则引导登录；文档需同步时先同步；否则有 OCR 结果走 Word 导出，没有则请求 OCR
    private fun onExportWordClicked(activity: DocDetailActivity, dialog: CloudDialog) {
        if (!activity.isLoggedIn()) {
            // Loading is turned off before leaving for the sign guide, and this dialog itself
            // stays open.
            activity.showLoading(false)
            LoginActivity.launchSignGuide(activity.self)
            return
        }
        val paper = activity.getCurrentPaperOrNull() ?: return
        if (paper.syncStatus == 0 || paper.syncStatus == 1 || paper.syncStatus == 6) {
            activity.awaitingSync = true
            // The Word path records entryAction 99, while the Excel path records 0.
            activity.entryAction = 99
            activity.showLoading(true)
            activity.showLoadingIndefinitely()
            activity.startSync(true)
            dialog.dismissAllowingStateLoss()
            return
        }
        TdUtils.trackEvent("Paper_FileConvert", "", mapOf("to" to 2))
        // The lambda is passed with scene "8". The dialog is dismissed right after this call,
        // without waiting for the lambda.
        activity.hostContext.checkPremiumScene({
            // The paper is read again inside the lambda rather than reusing paper. A null paper
            // gives a null ocrResult, so it goes to the request-OCR branch (11). Only a non-empty
            // result with ocrStatus 2 takes action 7.
            val curPaper = activity.getCurrentPaperOrNull()
            if (curPaper?.ocrResult.isNullOrEmpty().not() && curPaper?.ocrStatus == 2) {
                Logger.record("action_turn_word")
                runAction(dialog, 7)
            } else {
                Logger.record("action_request_ocr")
                runAction(dialog, 11)
            }
        }, "8")
        dialog.dismissAllowingStateLoss()
    }

    // 点击 Excel 导出：未登录时弹出登录拦截框，文档需同步时先发起同步，否则触发 Excel 导出
    private fun onExportExcelClicked(activity: DocDetailActivity, dialog: CloudDialog) {
        if (!activity.isLoggedIn()) {
            activity.showLoading(false)
            val manager = activity.supportFragmentManager
            // Unlike the Word path, a logged-out Excel tap shows an in-page prompt under a fixed
            // tag. The sign guide opens only from that prompt's action, and this dialog stays
            // open.
            manager.showDialogIfAbsent("ExcelInterceptDialog") {
                ElfinCustomDialog.Builder(activity.self, activity.supportFragmentManager)
                    .setTitle(activity.getString(R.string.TipOCRNeedLogin, 1))
                    .setActionText(activity.getString(R.string.LoginNow))
                    .setListener(object : ElfinCustomDialog.Listener {
                        override fun onAction(dialog: CloudDialog, helper: DialogController) {
                            LoginActivity.launchSignGuide(activity.self)
                        }
                    })
                    .build()
            }
            return
        }
        val paper = activity.getCurrentPaperOrNull() ?: return
        if (paper.syncStatus == 0 || paper.syncStatus == 1 || paper.syncStatus == 6) {
            activity.awaitingSync = true
            activity.entryAction = 0
            activity.showLoading(true)
            activity.showLoadingIndefinitely()
            activity.startSync(true)
            dialog.dismissAllowingStateLoss()
            return
        }
        // The Excel path skips the premium check, tags the event with the OCR language, and then
        // goes straight to action 10.
        TdUtils.trackEvent("Paper_FileConvert", "", mapOf("lang" to AppConfig.getOcrLangName()))
        runAction(dialog, 10)
    }

    // 统一入口：先展示 loading，再交给 Activity 分发到对应导出动作，最后关闭弹窗
    private fun runAction(dialog: CloudDialog, action: Int) {
        activity.showLoading(true)
        activity.showLoadingIndefinitely()
        activity.performPaperAction(action)
        dialog.dismissAllowingStateLoss()
    }
}
