package com.ralvivik.elfinbook.tools

import com.ralvivik.elfinbook.event.EventNames
import java.util.concurrent.atomic.AtomicBoolean

/**
 * A share request posted on the bus under SHARE_EVENT. Only the page whose id the request names
 * gets the share info, and only once.
 */
class ShareEventWrapper(private val shareInfo: EventNames.Share) {
    private val taken = AtomicBoolean(false)

    fun getShareInfo(pageId: String?): EventNames.Share? {
        if (shareInfo.pageName != (pageId ?: "")) return null
        return if (taken.compareAndSet(false, true)) shareInfo else null
    }
}
