/*
 * Last step of the sync chain: uploads paper images through the sync view model, posts progress
 * for each success, and subtracts each uploaded image's file size from the shared free cloud space
 * figure. The view model reports the paper total through the second callback and each paper's
 * result through the first. Only the first failure in a run posts a sync error.
 */
package com.ralvivik.elfinbook.sync.chain

import com.ralvivik.elfinbook.R
import com.ralvivik.elfinbook.account.SimpleUserManager
import com.ralvivik.elfinbook.extensions.appContext
import com.ralvivik.elfinbook.sqlite.DocumentStore
import com.ralvivik.elfinbook.sync.data.SyncRequest
import com.ralvivik.elfinbook.tools.PaperImageLocator
import com.ralvivik.elfinbook.ui.filemanage.viewmodel.SyncManagerViewModel
import com.ralvivik.elfinbook.ui.user.Presenter.CloudSpaceFilter
import java.io.File

/**
 * 图片同步处理器
 */
class ImageSyncHandler(next: SyncHandler? = null) :
    AbstractSyncHandler(next) {
    /**
     * Built when the handler is built; SyncIntentService.onCreate requires its lifecycle to be set
     * up on the main thread.
     */
    private val syncViewModel =
        SyncManagerViewModel.create(
            SyncManagerViewModel::class.java
        )

    @Throws(InterruptedException::class)
    override fun handle(request: SyncRequest) {
        super.handle(request)
        var currentSize = 0
        var totalSize = 0
        var errorMessageSent = false
        val user = SimpleUserManager.getOrCreate(appContext).getCurrentUser()
        // Seeds the shared free-space figure from the current user so the deductions below start
        // from the account value.
        CloudSpaceFilter.freeSpaceSize = user.freeSpaceSize
        syncViewModel.syncPapersSync({ id, success ->
            if (success) {
                // Example: with 10 papers the 5th success posts 20 + 5*80/10 = 60; the integer
                // division happens before adding 20, so progress runs from 20 to 100.
                currentSize++
                postProgress((20.0f + (currentSize * 80) / totalSize))
                //更新空间大小
                val paper = DocumentStore.getInstance().getPaperById(id)
                val filePath = PaperImageLocator.getImagePath(paper)
                // Size is subtracted only when the paper resolves to an image path.
                if (filePath != null) {
                    val fileSize = File(filePath).length()
                    CloudSpaceFilter.freeSpaceSize -= fileSize
                    logWarning("图片上传成功,paperId: $id")
                }
            } else {
                // Later failures in the same run are not reported again, so the UI receives one
                // SYNC_ERROR per run.
                if (!errorMessageSent) {
                    syncError("${getString(R.string.SyncFailed)} paper id: $id")
                    errorMessageSent = true
                }
            }
        }) { totalSize1 ->
            totalSize = totalSize1
            // With a total of zero, progress is set to 100 at once.
            if (totalSize == 0) {
                postProgress(100f)
            }
        }
        logWarning("同步完成")
    }
}
