/*
 * Blocks the sync when the configured network type is 0, the request is not forced and Wi-Fi is
 * not connected; otherwise it passes the request on.
 */
package com.ralvivik.elfinbook.sync.chain

import com.ralvivik.elfinbook.prefs.AppConfig
import com.ralvivik.elfinbook.sync.data.SyncRequest
import com.ralvivik.elfinbook.tools.NetworkUtils

/**
 * Wi-Fi-only 同步处理器
 */
class WifiOnlySyncHandler(next: SyncHandler?) : AbstractSyncHandler(next) {

    @Throws(InterruptedException::class)
    override fun handle(request: SyncRequest) {
        super.handle(request)
        if (AppConfig.getNetworkType() == 0 && !request.force && !NetworkUtils.isWifiConnected(getContext())) {
            logWarning(" 非WIFI环境，返回，不予同步")
            // Stops quietly: only the global flag is cleared and no error event is posted.
            resetSyncing()
            return
        }

        getNext()?.handle(request)
    }
}
