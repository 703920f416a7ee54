/*
 * Sends request strings from the app to web pages. route tries, in order, the share request, plain
 * page names opened at their own path, help keys handed to HelpWebRoute, and finally the
 * handlersByRequest map. routePage opens a prepared WebPage as it is.
 */
package com.ralvivik.elfinbook.ui

import android.content.Context
import com.ralvivik.elfinbook.R

object WebRouter : WebRoute {

    private val handlersByRequest: Map<String, WebRoute> = mapOf()

    private val navigationRequests: Set<String> = setOf(
        "shopping.html",
        "help.html",
        "invite_activity.html",
        "score.html",
        "logout.html",
        "request:shareToFirend",
        "spell_ranking",
        "spell_ranking.html"
    )

    private val helpRequests: Set<String> = setOf(
        "help.html",
        "help:vip_help"
    )

    private val spellRankingRequests: Set<String> = setOf(
        "spell_ranking", "spell_ranking.html"
    )

    private val helpKeyRequests: Set<String> = setOf(
        "help:user_agreement", "help:user_privacy",
        "help:vip_privacy", "help:vip_help",
        "help:code_problem", "help:portal_help",
        "help:others_wechatgroup", "help:auto_renew"
    )

    /**
     * This map must hold every entry of helpKeyRequests, or route's checkNotNull throws
     * IllegalStateException for the missing one.
     */
    private val helpRequestKeys: Map<String, String> = mapOf(
        "help:user_agreement" to HelpWebRoute.TERM_USER,
        "help:user_privacy" to HelpWebRoute.TERM_PRIVACY,
        "help:vip_privacy" to HelpWebRoute.TERM_PREMIUM,
        "help:auto_renew" to HelpWebRoute.TERM_AUTO_RENEW,
        "help:code_problem" to HelpWebRoute.HELP_DETAIL_CODE_PROBLEM,
        "help:portal_help" to HelpWebRoute.HELP_DETAIL_PORTAL,
        "help:vip_help" to HelpWebRoute.HELP_DETAIL_PREMIUM,
        "help:others_wechatgroup" to HelpWebRoute.HELP_DETAIL_WECHAT_GROUP
    )

    private val titleResByRequest: Map<String, Int> = mapOf(
        "shopping.html" to R.string.Mall,
        "help.html" to R.string.ProfileHelp,
        "invite_activity.html" to R.string.InvitePrize,
        "score.html" to R.string.SatisfactionSurvey,
        "help:vip_help" to R.string.CommonProblem,
        "request:shareToFirend" to R.string.ShareToFriends,
        "logout.html" to R.string.CancelAccount,
        "spell_ranking" to R.string.RankingList,
        "spell_ranking.html" to R.string.RankingList
    )

    private fun buildSharePage(context: Context, request: String): WebPage? {
        return if (request == "request:shareToFirend")
            WebPage(
                "share_intr.html", context.getString(R.string.ShareToFriends),
                false, false, false, ShareFooterInjector::class.java.name
            )
        else null
    }

    /**
     * The share check comes first, so "request:shareToFirend", though also listed in
     * navigationRequests, never reaches that branch.
     */
    override fun route(context: Context, request: String) {
        val sharePage = buildSharePage(context, request)
        if (sharePage != null) {
            // The page is routed at path share_intr.html; the interceptor keeps the share page's
            // title, flags and footer but swaps in the full URL built from that path.
            InterceptedWebRoute(sharePage.url) { _, page ->
                sharePage.copy(url = page.url)
            }.route(context, sharePage.url)
        } else if (navigationRequests.contains(request)) {
            val titleRes = titleResByRequest[request]
            // The request itself becomes the path: "spell_ranking" opens the base URL plus
            // /spell_ranking with a lang parameter, titled RankingList, with isRankPage set.
            InterceptedWebRoute(request) { _, page ->
                page.copy(
                    title = titleRes?.let { context.getString(it) },
                    isHelpPage = helpRequests.contains(request),
                    isRankPage = spellRankingRequests.contains(request)
                )
            }.route(context, request)
        } else if (helpKeyRequests.contains(request)) {
            // "help:vip_help" lands here rather than in the navigation branch and opens
            // HelpWebRoute with the key "premium".
            HelpWebRoute().route(context, checkNotNull(helpRequestKeys[request]) {
                "Can not find help key by request:$request,help keys:$helpRequestKeys"
            })
        } else {
            // Requests that match nothing above are looked up here and ignored when absent.
            handlersByRequest[request]?.route(context, request)
        }
    }

    fun routePage(context: Context, webPage: WebPage) {
        // The interceptor returns webPage unchanged, so the activity gets webPage.url as passed,
        // not the URL built from it.
        InterceptedWebRoute(webPage.url) { _, _ ->
            webPage
        }.route(context, webPage.url)
    }
}
