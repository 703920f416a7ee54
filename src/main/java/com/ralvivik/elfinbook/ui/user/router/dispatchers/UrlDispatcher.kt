/*
 * Opens any http or https request string in the in-app web page, titled with the app name. Strings
 * that HttpUrl rejects, such as other schemes, return false.
 */
package com.ralvivik.elfinbook.ui.user.router.dispatchers

import android.content.Context
import com.ralvivik.elfinbook.R
import com.ralvivik.elfinbook.ui.WebPage
import com.ralvivik.elfinbook.ui.WebRouter
import com.ralvivik.elfinbook.ui.user.router.RouteHandler
import okhttp3.HttpUrl

class UrlDispatcher: RouteHandler {
    override fun handle(context: Context, request: String): Boolean {
        return try {
            val httpUrl = HttpUrl.get(request)
            WebRouter.routePage(context, WebPage(httpUrl.toString(), context.getString(R.string.app_name)))
            true
        }catch (e: Throwable){
            false
        }
    }
}
