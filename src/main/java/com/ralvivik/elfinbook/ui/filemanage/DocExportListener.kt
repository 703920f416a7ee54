/*
 * Handles the result of an Excel export for a DocDetailActivity, choosing what to do by the type
 * code given at construction. A failure only hides the loading state and shows no message. For
 * type 9, when the activity is not waiting for a VIP result, a success marks the paper as type 4,
 * counts the export if its time is new, stores the update time, syncs, refreshes the icon and
 * opens OfficeFilePreviewActivity with request code 111. Type 8 shares the exported file, with a
 * loading indicator that appears on subscribe and is cleared on success, error or dispose.
 */
package com.ralvivik.elfinbook.ui.filemanage

import com.ralvivik.elfinbook.data.Paper
import com.ralvivik.elfinbook.extensions.bindCompositeToOwner
import com.ralvivik.elfinbook.sqlite.DocumentStore
import com.ralvivik.elfinbook.tools.LogUtils
import com.ralvivik.elfinbook.tools.OcrHelper
import com.ralvivik.elfinbook.tools.ShareUtils
import com.ralvivik.elfinbook.tools.WordUtil.ExcelListener
import com.ralvivik.elfinbook.ui.OfficeFilePreviewActivity

import io.reactivex.disposables.Disposable

class DocExportListener internal constructor(
    private val type: Int,
    private val activity: DocDetailActivity,
    private val paper: Paper
) : ExcelListener {
    override fun onFail(msg: String) {
        activity.showLoading(false)
    }

    override fun onSuccess(path: String, url: String, updateTime: Long) {
        if (type == 9 && !activity.waitingVipResult) {
            activity.showLoading(false)
            paper.paperType = 4
            // This comparison runs before the store writes updateTime. An export that returns the
            // paper's existing lastUpdateTime therefore leaves the counter unchanged.
            if (updateTime != paper.lastUpdateTime) {
                OcrHelper.sumExcelCount2()
            }
            DocumentStore.getInstance().updatePaperTimeAsync(paper, updateTime)
            activity.startSync(true)
            activity.updatePaperTypeIconByType(paper.paperType)
            // The flag is set before launching, so later type 9 successes are skipped while the
            // preview result is pending.
            activity.waitingVipResult = true
            // This reuses the activity's own launch intent instead of a new one. Extras already on
            // that intent stay, and PAGE_ID, DOC_PATH and PAPER_TYPE replace any earlier values.
            activity.intent.setClass(
                activity,
                OfficeFilePreviewActivity::class.java
            )
                .putExtra(
                    "PAGE_ID",
                    paper.paperId
                )
                .putExtra(
                    "DOC_PATH", path
                ).putExtra(
                    "PAPER_TYPE",
                    17
                )
            activity.startActivityForResult(
                activity.intent,
                111
            )
        } else if (type == 8) {
            // Type 8 shares the exported file rather than previewing it.
            ShareUtils.shareFileByPath(path, activity, -1)
                .doOnSubscribe { disposable: Disposable ->
                    onShareSubscribe(activity, disposable)
                }
                .doOnDispose { onShareDispose(activity) }
                .subscribe(
                    { success: Boolean -> onShareSuccess(activity, success) },
                    { throwable: Throwable -> onShareError(activity, throwable) }
                ).bindCompositeToOwner(activity)
        }
    }
}

private fun onShareSubscribe(activity: DocDetailActivity, disposable: Disposable) {
    // An already disposed subscription never starts the indefinite loading state.
    if (!disposable.isDisposed) {
        activity.showLoadingIndefinitely()
    }
}

private fun onShareDispose(activity: DocDetailActivity) {
    activity.dismissLoading()
}

private fun onShareError(activity: DocDetailActivity, throwable: Throwable) {
    activity.dismissLoading()
    throwable.printStackTrace()
    LogUtils.debug("export word failed.")
}

private fun onShareSuccess(activity: DocDetailActivity, success: Boolean) {
    activity.dismissLoading()
}
