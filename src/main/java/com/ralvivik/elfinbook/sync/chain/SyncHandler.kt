/*
 * One step of the sync chain; implementations may throw InterruptedException.
 */
package com.ralvivik.elfinbook.sync.chain

import com.ralvivik.elfinbook.sync.data.SyncRequest

interface SyncHandler {
    @Throws(InterruptedException::class)
    fun handle(request: SyncRequest)
}
