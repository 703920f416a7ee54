/*
 * Builds help and legal-terms pages from a key, such as those WebRouter maps its help requests to.
 * Term keys load from AppConstants.apiBaseUrl and all other keys from the default web base.
 * Help-detail keys use the help_detail path with a category parameter, and the rest use help with
 * a key parameter.
 */
package com.ralvivik.elfinbook.ui

import android.content.Context
import com.ralvivik.AppConstants
import com.ralvivik.elfinbook.R

class HelpWebRoute : AbstractWebRoute() {

    override fun buildPage(context: Context, request: String, url: String): WebPage {
        // Keys with no title entry fall back to ProfileHelp: "code" gets that title, along with
        // path help_detail and category=code.
        val titleResId = titleResByKey[request] ?: com.ralvivik.elfinbook.R.string.ProfileHelp
        return WebPage(url,
            context.getString(titleResId),
            !nonClosableKeys.contains(request))
    }

    override fun getBaseUrl(request: String): String = if (termPageKeys.contains(request)) {
        AppConstants.apiBaseUrl
    } else {
        super.getBaseUrl(request)
    }

    override fun getPagePath(request: String): String = if (helpDetailKeys.contains(request)) {
        HELP_DETAIL_PAGE
    } else {
        HELP_PAGE
    }

    override fun getQueryParams(request: String): Map<String, String> {
        // "premium" is not a detail key, so it yields key=premium on the help path.
        return if (helpDetailKeys.contains(request)) {
            "category" to request
        } else {
            "key" to request
        }.run {
            mapOf(this)
        }
    }

    companion object {
        private val titleResByKey = mapOf(
            TERM_USER to R.string.Agreement,
            TERM_PRIVACY to R.string.PrivacyPolicy,
            TERM_PREMIUM to R.string.VIPAgreement,
            HELP_DETAIL_PORTAL to R.string.TipPortalUseFor,
            HELP_DETAIL_PREMIUM to R.string.CommonProblem,
            TERM_AUTO_RENEW to R.string.AutoRenewalProtocol,
            HELP_DETAIL_WECHAT_GROUP to R.string.becomeOpinionLeader
        )
        /**
         * Membership in this set alone picks both the path and the query parameter name.
         */
        private val helpDetailKeys = setOf(HELP_DETAIL_PORTAL, HELP_DETAIL_CODE_PROBLEM, HELP_DETAIL_WECHAT_GROUP)

        private val termPageKeys = setOf(TERM_USER, TERM_PRIVACY, TERM_PREMIUM,TERM_AUTO_RENEW)

        private val nonClosableKeys = setOf(TERM_USER, TERM_PRIVACY, TERM_PREMIUM, HELP_DETAIL_WECHAT_GROUP,TERM_AUTO_RENEW)

        const val TERM_USER = "term_user"

        const val TERM_PRIVACY = "term_privacy"

        const val TERM_PREMIUM = "term_premium"

        const val TERM_AUTO_RENEW = "auto_renew"

        const val HELP_DETAIL_CODE_PROBLEM = "code"

        const val HELP_DETAIL_PORTAL = "portal"

        const val HELP_DETAIL_PREMIUM = "premium"

        const val HELP_DETAIL_WECHAT_GROUP = "others_wechatgroup"

        private const val HELP_PAGE = "help"

        private const val HELP_DETAIL_PAGE = "help_detail"
    }
}
