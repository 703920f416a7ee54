/*
 * First link of the chain: stops the sync when no user is stored; otherwise it passes the request
 * on.
 */
package com.ralvivik.elfinbook.sync.chain

import com.ralvivik.elfinbook.sync.SyncHelper
import com.ralvivik.elfinbook.sync.data.SyncRequest

/**
 * 登录状态同步处理器
 */
class LoginSyncHandler(next: SyncHandler?) : AbstractSyncHandler(next) {

    @Throws(InterruptedException::class)
    override fun handle(request: SyncRequest) {
        super.handle(request)
        if (!SyncHelper.isLoggedIn()) {
            // Clears only the global syncing flag; no error event is posted for a logged-out user.
            resetSyncing()
            return
        }
        getNext()?.handle(request)
    }
}
