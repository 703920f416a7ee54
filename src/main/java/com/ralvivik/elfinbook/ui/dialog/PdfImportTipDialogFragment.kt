/*
 * Wraps PrivacyTipDialog in a DialogFragment to show the PDF import tip under the fragment
 * manager. onCreateDialog builds the tip with a handler: "know more" opens PdfTipWebviewActivity,
 * and "know" may turn the PDF guide off, then dismisses and calls the confirm listener.
 * onCreateView then removes the title, clears the window background and blocks cancelling.
 * showIfNotShown adds the fragment under a fixed tag.
 */
package com.ralvivik.elfinbook.ui.dialog

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.ralvivik.elfinbook.extensions.showDialogIfAbsent
import com.ralvivik.elfinbook.prefs.AppConfig
import com.ralvivik.elfinbook.ui.filemanage.PdfTipWebviewActivity

/**
 * PDF 导入提示对话框 Fragment 版本
 */
class PdfImportTipDialogFragment(private val listener: OnTipConfirmListener? = null): DialogFragment() {

    /**
     * 提示确认回调
     */
    interface OnTipConfirmListener {
        fun onConfirm()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val context = requireContext()

        val listener2 = object: PrivacyTipDialog.PrivacyTipListener {
            override fun onKnowMore() {
                // 使用 context 或 requireContext()
                val ctx = this@PdfImportTipDialogFragment.context ?: requireContext()
                PdfTipWebviewActivity.start(ctx)
            }

            override fun onKnow(doNotShowAgain: Boolean) {
                if (doNotShowAgain) {
                    // Only a checked box writes the setting; an unchecked box leaves the stored
                    // value as it was.
                    AppConfig.setPdfGuide(false)
                }
                // The dialog is dismissed before the caller is notified. A tip the system made
                // again (no-arg, after a restore) has no caller to notify.
                dialog?.dismiss()
                listener?.onConfirm()
            }
        }
        return PrivacyTipDialog(context, listener2)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Runs after onCreateDialog, so dialog here is the PrivacyTipDialog. Back presses and
        // outside touches are disabled, leaving the tip's own buttons to close it.
        dialog?.apply {
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            setCancelable(false)
            setCanceledOnTouchOutside(false)
        }
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    companion object {
        /**
         * 创建 PDF 导入提示对话框 Fragment
         */
        fun create(listener: OnTipConfirmListener): PdfImportTipDialogFragment {
            return PdfImportTipDialogFragment(listener)
        }

        /**
         * 如果尚未显示则显示对话框
         */
        fun showIfNotShown(
            fragmentManager: FragmentManager,
            listener: OnTipConfirmListener,
        ) {
            // The tag is fixed, so every call through this method checks for the same fragment.
            fragmentManager.showDialogIfAbsent("PdfImportTipDialogFragment") {
                create(listener)
            }
        }
    }
}
