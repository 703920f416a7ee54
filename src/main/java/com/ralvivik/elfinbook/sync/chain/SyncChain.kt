/*
 * Runs each sync request through a fixed handler chain of login check, Wi-Fi rule, upload, pull
 * and images, with each handler deciding whether to call the next.
 */
package com.ralvivik.elfinbook.sync.chain

import com.ralvivik.elfinbook.event.EventNames
import com.ralvivik.elfinbook.event.LiveDataBus
import com.ralvivik.elfinbook.sync.data.SyncRequest
import com.ralvivik.elfinbook.tools.Logger

/**
 * 同步任务处理器，使用责任链模式，对同步条件进行判断
 */
object SyncChain : SyncHandler {

    /**
     * Empty body: calling it initializes this object, and so builds the chain and the image
     * handler's view model, on the calling thread.
     */
    fun reset() {
    }

    private val chain: SyncHandler = LoginSyncHandler(
        WifiOnlySyncHandler(
            UploadSyncHandler(
                PullSyncHandler(ImageSyncHandler())
            )
        )
    )

    override fun handle(request: SyncRequest) {
        // Any Throwable from the chain is logged, not rethrown, so SYNC_COMPLETE is posted after
        // both success and failure.
        runCatching { chain.handle(request) }.onFailure {
            it.printStackTrace()
            Logger.e("[ISyncHandler]", "同步全局异常", it)
        }
        LiveDataBus.post(EventNames.SYNC_COMPLETE, null)
    }
}
