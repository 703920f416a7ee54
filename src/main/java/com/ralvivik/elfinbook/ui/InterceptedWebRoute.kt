/*
 * Opens a page at a fixed path, ignoring the request, and lets the supplied function build the
 * final page from one that has only the built URL set.
 */
package com.ralvivik.elfinbook.ui

import android.content.Context

class InterceptedWebRoute(
    private val routePath: String,
    private val pageInterceptor: (Context, WebPage) -> WebPage
) : AbstractWebRoute() {

    override fun buildPage(context: Context, request: String, url: String): WebPage {
        return pageInterceptor(context, WebPage(url=url))
    }

    override fun getPagePath(request: String): String = routePath
}
