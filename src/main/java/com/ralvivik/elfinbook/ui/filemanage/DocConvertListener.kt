/*
 * Handles the result of a Word export started from a DocDetailActivity, choosing what to do by the
 * type code given at construction. On failure it clears the loading state and shows the message as
 * a toast. On success, type 6 turns the paper into type 5, saves it, starts a sync, refreshes the
 * type icon and opens OfficeFilePreviewActivity for the exported file with request code 111. Type
 * 5 shares the file instead, showing a loading indicator while the share runs. Any other type does
 * nothing on success.
 */
package com.ralvivik.elfinbook.ui.filemanage

import android.content.Intent

import com.ralvivik.elfinbook.data.Paper
import com.ralvivik.elfinbook.extensions.bindCompositeToOwner
import com.ralvivik.elfinbook.sqlite.DocumentStore
import com.ralvivik.elfinbook.tools.LogUtils
import com.ralvivik.elfinbook.tools.ShareUtils
import com.ralvivik.elfinbook.tools.WordUtil.ExportListener
import com.ralvivik.elfinbook.ui.OfficeFilePreviewActivity

import io.reactivex.disposables.Disposable

class DocConvertListener internal constructor(
    private val type: Int,
    private val activity: DocDetailActivity,
    private val paper: Paper
) : ExportListener {
    override fun onFail(msg: String) {
        activity.dismissLoading()
        activity.showLoading(false)
        activity.showToast2(msg)
    }

    override fun onSuccess(path: String) {
        // Type 6 acts only while waitingVipResult is false. Because this branch sets the flag
        // before launching the preview, a repeated success is ignored until something clears it.
        if (type == 6 && !activity.waitingVipResult) {
            activity.showLoading(false)
            paper.paperType = 5
            // The paper is saved synchronously before sync starts and before the icon is
            // refreshed, so both of those read the new type 5.
            DocumentStore.getInstance().updatePaperNow(paper)
            activity.startSync(true)
            activity.updatePaperTypeIconByType(paper.paperType)
            val intent = Intent()
            activity.waitingVipResult = true
            intent.setClass(activity, OfficeFilePreviewActivity::class.java)
                .putExtra(
                    "PAGE_ID",
                    paper.paperId
                )
                .putExtra(
                    "DOC_PATH", path
                ).putExtra(
                    "PAPER_TYPE",
                    18
                )
            // The preview receives 18 as PAPER_TYPE, although the paper itself was just stored as
            // type 5.
            activity.startActivityForResult(intent, 111)
        } else if (type == 5) {
            // The loading indicator is shown when the share subscribes and is dismissed on
            // success, on error or on dispose, so every way the share can end hides it.
            ShareUtils.shareFileByPath(path, activity, -1)
                .doOnSubscribe { disposable: Disposable ->
                    onShareSubscribe(activity, disposable)
                }
                .doOnDispose { onShareDispose(activity) }
                .subscribe({ success: Boolean -> onShareSuccess(activity, success) }) { throwable: Throwable ->
                    onShareError(
                        activity,
                        throwable
                    )
                }.bindCompositeToOwner(activity)
        }
    }

}

private fun onShareSubscribe(activity: DocDetailActivity, disposable: Disposable) {
    // No indefinite loading is started if the subscription was already disposed when this hook
    // runs.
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
