/*
 * Routes 'EWord' requests by building an EWord from the query parameters and posting it as an
 * open-EWord event.
 */
package com.ralvivik.elfinbook.ui.user.router.dispatchers

import android.content.Context
import com.ralvivik.elfinbook.event.EventNames
import com.ralvivik.elfinbook.event.LiveDataBus
import com.ralvivik.elfinbook.tools.DebugLog
import com.ralvivik.elfinbook.tools.Event
import com.ralvivik.elfinbook.ui.user.router.entity.EWord

class EWordDispatcher : BaseDispatcher() {
    companion object {
        const val PATH = "EWord"
    }
    override fun dispatch(context: Context, path: String, params: Map<String, String>): Boolean {
        if(path != PATH) return false
        if(params.isEmpty()) {
            DebugLog.logTagged("[APP Router]", "Loose required params.Params now:$params")
            return false
        }
        // If fromParams returns null because EWord or from is missing, no event is posted. True is
        // still returned, so the request counts as handled.
        EWord.fromParams(params)?.let { LiveDataBus.post(EventNames.OPEN_EWORD, Event(it)) }
        return true
    }
}
