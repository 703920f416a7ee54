/*
 * Acts as a one-argument callback whose behavior is fixed at construction by action: only 2 and 7
 * do anything, and any other value makes invoke do nothing.
 */
package com.ralvivik.elfinbook.ui.filemanage

import com.ralvivik.elfinbook.data.Paper

/**
 * OCR 回调：按 [action] 刷新剩余次数并跳转 OCR 编辑页，或标记待处理并通知视图模型。
 */
class OcrActionHandler(
    private val action: Int,
    private val activity: DocDetailActivity,
    private val curPaper: Paper
) : Function1<Int, Unit> {
    override fun invoke(status: Int) {
        when (action) {
            2 -> {
                // The callback's integer is written directly as the label text.
                activity.mViewBinding.ocrLimitText.text = ((status)).toString()
                activity.showLoading(false)
                // 跳转OCR编辑
                activity.startActivity(OcrEditActivity.createIntent(activity, curPaper.paperId))
            }
            7 -> {
                activity.pendingExport = true
                activity.commonViewModel.setState(6)
            }
        }
    }
}
