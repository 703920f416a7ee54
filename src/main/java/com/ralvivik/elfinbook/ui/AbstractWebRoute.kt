/*
 * Turns a request string into a web page and opens it in WebActivity. route first builds a URL
 * from the base URL, one path segment chosen by the subclass, optional query parameters and a lang
 * parameter. It then hands that URL to the subclass's buildPage and passes the fields of the
 * resulting page to WebActivity.startWebInternal.
 */
package com.ralvivik.elfinbook.ui

import android.content.Context
import com.ralvivik.AppConstants
import com.ralvivik.elfinbook.tools.Logger
import com.ralvivik.elfinbook.tools.SystemUtils
import okhttp3.HttpUrl

abstract class AbstractWebRoute : WebRoute {

    override fun route(context: Context, request: String) {
        val url = buildUrl(request)
        val page = buildPage(context, request, url)
        Logger.log("router url is ${page.url}")
        // The page-type code is 1 for help pages, 2 for rank pages and 0 otherwise; isHelpPage
        // wins if both flags are set.
        WebActivity.startWebInternal(
            context, page.title, page.url,
            page.title != null, page.isRoot,
            if (page.isHelpPage) 1 else if (page.isRankPage) 2 else 0,
            page.footerManagerClassName, -1
        )
    }

    open fun buildUrl(request: String): String {
        // HttpUrl.get throws IllegalArgumentException if the base is not a valid http or https
        // URL, and addPathSegment percent-encodes its input, so a slash stays inside one segment.
        return (HttpUrl.get(getBaseUrl(request)).newBuilder()
            .addPathSegment(getPagePath(request)).apply {
                getQueryParams(request).forEach {
                    addQueryParameter(it.key, it.value)
                }
            }.addQueryParameter("lang", getLanguage())
            .build().toString())
    }

    open fun getBaseUrl(request: String): String {
        return webReleaseUrl

    }

    protected open fun getLanguage(): String {
        return SystemUtils.getCurrentLanguageCode().run {
            var language = this
            // Unsupported codes fall back to English: "fr" becomes "en", while "zh_tw" is kept.
            if (!supportedLanguages.contains(language)) {
                language = "en"
            }
            language
        }
    }

    protected open fun getQueryParams(request: String): Map<String, String> {
        return emptyMap()
    }

    protected abstract fun buildPage(context: Context, request: String, url: String): WebPage

    protected abstract fun getPagePath(request: String): String

    companion object {
        private val webReleaseUrl = AppConstants.webAppUrl
        private val supportedLanguages = setOf(
            "zh", "en", "zh_tw"
        )
    }
}
