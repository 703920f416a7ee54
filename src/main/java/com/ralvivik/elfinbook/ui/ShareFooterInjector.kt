/*
 * Fills WebActivity's footer stub with a share button; WebRouter names this class as the footer of
 * the share page. A click records an analytics event and then shares the given URL as text, with
 * localized title, description and chooser strings.
 */
package com.ralvivik.elfinbook.ui

import android.view.ViewStub
import com.ralvivik.elfinbook.R
import com.ralvivik.elfinbook.extensions.setDebouncedClickListener
import com.ralvivik.elfinbook.tools.ShareUtils
import com.ralvivik.elfinbook.tools.TdUtils
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton

class ShareFooterInjector : WebActivity.FooterInitializer {

    override fun install(context: WebActivity, mVsFooter: ViewStub, url: String) {
        // The layout must be set before inflate is called, and a ViewStub can be inflated only
        // once.
        mVsFooter.setLayoutResource(R.layout.footer_share_to_friend)
        mVsFooter.inflate().findViewById<QMUIRoundButton>(R.id.btn_share).run {
            setDebouncedClickListener { _ ->
                TdUtils.trackEvent("Setting_About_ShareApp")
                ShareUtils.shareText(
                    context,
                    url,
                    context.getString(R.string.ElfinbookShareTitle),
                    context.getString(R.string.ElfinbookShareDesc),
                    context.getString(R.string.Share)
                )
            }
        }
    }
}
