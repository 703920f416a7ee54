/*
 * Routes 'web' requests to the url parameter. openMode chooses between the in-app web page and an
 * external viewer.
 */
package com.ralvivik.elfinbook.ui.user.router.dispatchers

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.ralvivik.elfinbook.ui.WebPage
import com.ralvivik.elfinbook.ui.WebRouter
import okhttp3.HttpUrl

class WebDispatcher : BaseDispatcher() {
    override fun dispatch(context: Context, path: String, params: Map<String, String>): Boolean{
        if(path != "web") return false

        val url = params["url"]?: return false

        val title = params["title"]
        // A missing or non-numeric openMode falls back to 0. Any number other than 0 or 1 leaves
        // the request unhandled.
        val openMode = (params["openMode"] ?: "0").toIntOrNull() ?: 0

        return try {
            val httpUrl = HttpUrl.get(url)
            when(openMode){
                0 -> { WebRouter.routePage(context, WebPage(httpUrl.toString(), title)) }
                1 -> { context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(httpUrl.toString())).apply {
                    // NEW_TASK lets the intent be started from a context that is not an activity.
                    flags = Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS or Intent.FLAG_ACTIVITY_NEW_TASK }) }
                else -> return false
            }
            true
        }catch (e: Throwable){
            false
        }

    }
}
