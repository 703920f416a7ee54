/*
 * Fills the share/export dialog once its view is restored. It binds the layout, shows the
 * OCR-remaining row only when the current paper is OCR-limited, and picks the Excel block, the
 * Word block or neither from the paper's type. Each button except the general preview goes through
 * handleAction, which asks the activity to perform a numbered action and then dismisses the
 * dialog. The general preview button calls the activity directly and leaves the dialog open.
 */
package com.ralvivik.elfinbook.ui.filemanage

import android.app.Dialog
import android.os.Bundle
import android.view.View
import androidx.core.view.isGone
import androidx.core.view.isVisible
import com.ralvivik.elfinbook.data.Paper
import com.ralvivik.elfinbook.databinding.DialogSharePaperBinding
import com.ralvivik.elfinbook.extensions.setDebouncedClickListener
import com.ralvivik.elfinbook.tools.OcrHelper
import com.ralvivik.elfinbook.ui.dialog.base.CloudDialog
import com.ralvivik.elfinbook.ui.dialog.base.NoOpDialogLifecycleListener

/**
 * 弹出「分享/导出」选项：根据文档类型（Excel/Word 专享）与 OCR 限制展示不同组合按钮，
 * 任一按钮都委托 [DocDetailActivity.performPaperAction] 触发对应动作。
 */
class ShareOptionsDialog(
    private val activity: DocDetailActivity,
    private val paper: Paper?,
    private val canPreviewWord: Boolean,
) : NoOpDialogLifecycleListener() {
    
    override fun onViewStateRestored(
        dialog: CloudDialog,
        dialogInterface: Dialog?,
        view: View?,
        savedInstanceState: Bundle?,
        viewState: Bundle?
    ) {
        super.onViewStateRestored(dialog, dialogInterface, view, savedInstanceState, viewState)
        // With no view there is nothing to bind, so setup is skipped.
        val root = view ?: return
        // 先拿到底层绑定，控制各分支的可见性与文案
        val binding = DialogSharePaperBinding.bind(root)
        // The OCR limit is checked against the activity's current paper, not the paper passed in;
        // if there is none, setup stops here and no button gets a listener.
        val curPaper = activity.getCurrentPaperOrNull() ?: return
        val showOcrLimit = OcrHelper.isOcrLimited(curPaper)
        binding.rlOcrLimit.isVisible = showOcrLimit
        binding.tvOcrLimit.text = OcrHelper.getOcrRemaining().toString()
        val p = paper
        // A null paper falls to the else branch, which hides both type-specific blocks and the
        // separator. Type 4 gets Excel preview (9) and export (8); type 5 gets Word preview and
        // export (5).
        when (p?.paperType) {
            4 -> {
                binding.sparView.isVisible = true
                binding.clExportExcel.isVisible = true
                binding.clExportWord.isGone = true
                binding.btnExcelPreview.setDebouncedClickListener { onExcelPreviewClicked(dialog) }
                binding.clExportExcel.setDebouncedClickListener { onExcelExportClicked(dialog) }
            }
            5 -> {
                binding.sparView.isVisible = true
                binding.clExportExcel.isGone = true
                binding.clExportWord.isVisible = true
                binding.btnWordPreview.setDebouncedClickListener { onWordPreviewClicked(dialog, p) }
                binding.clExportWord.setDebouncedClickListener { onWordExportClicked(dialog) }
            }
            else -> {
                binding.sparView.isGone = true
                binding.clExportExcel.isGone = true
                binding.clExportWord.isGone = true
            }
        }
        // These five listeners are set for every paper type, after the type switch.
        binding.btnPreview.setDebouncedClickListener { onPreviewClicked(activity) }
        binding.clExportPdf.setDebouncedClickListener { onPdfExportClicked(dialog) }
        binding.clExportTxt.setDebouncedClickListener { onTxtExportClicked(dialog) }
        binding.clExportImage.setDebouncedClickListener { onImageExportClicked(dialog) }
        binding.clSaveToPhotoAlbum.setDebouncedClickListener { onSaveToAlbumClicked(dialog) }
    }

    // 点击 Excel 预览按钮：触发对应动作并关闭弹窗
    private fun onExcelPreviewClicked(dialog: CloudDialog) {
        handleAction(dialog, 9)
    }

    // 点击 Excel 导出按钮：触发对应动作并关闭弹窗
    private fun onExcelExportClicked(dialog: CloudDialog) {
        handleAction(dialog, 8)
    }

    // 点击 Word 预览按钮：可预览时（需有文档）走预览动作，否则走 Word 导出动作
    private fun onWordPreviewClicked(dialog: CloudDialog, paper: Paper?) {
        // When canPreviewWord is false, the preview button falls back to action 5, the same action
        // as the Word export button.
        if (canPreviewWord) {
            if (paper != null) {
                handleAction(dialog, 6)
            }
        } else {
            handleAction(dialog, 5)
        }
    }

    // 点击 Word 导出按钮：触发对应动作并关闭弹窗
    private fun onWordExportClicked(dialog: CloudDialog) {
        handleAction(dialog, 5)
    }

    // 点击通用预览按钮：只触发预览动作，不关闭弹窗
    private fun onPreviewClicked(activity: DocDetailActivity) {
        activity.performPaperAction(3)
    }

    // 点击 PDF 导出按钮
    private fun onPdfExportClicked(dialog: CloudDialog) {
        handleAction(dialog, 0)
    }

    // 点击 TXT 导出按钮
    private fun onTxtExportClicked(dialog: CloudDialog) {
        handleAction(dialog, 2)
    }

    // 点击图片导出按钮
    private fun onImageExportClicked(dialog: CloudDialog) {
        handleAction(dialog, 1)
    }

    // 点击保存到相册按钮
    private fun onSaveToAlbumClicked(dialog: CloudDialog) {
        handleAction(dialog, 4)
    }

    /**
     * Every button except the general preview uses this: the numbered action goes to the activity
     * first, and then the dialog is dismissed.
     */
    private fun handleAction(dialog: CloudDialog, action: Int) {
        activity.performPaperAction(action)
        dialog.dismissAllowingStateLoss()
    }
}
