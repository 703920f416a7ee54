/*
 * A link span drawn in the primary color without an underline. When tapped, it logs the click and
 * opens its URL through WebActivity, and also passes the title when one was given.
 */
package com.ralvivik.elfinbook.ui.Widgets

import android.content.Context
import android.text.TextPaint
import android.text.style.URLSpan
import android.view.View
import com.ralvivik.elfinbook.R
import com.ralvivik.elfinbook.extensions.getColorCompat
import com.ralvivik.elfinbook.tools.Logger
import com.ralvivik.elfinbook.ui.WebActivity

class NoUnderLineSpan(private val mContext : Context, private val title: String?, url : String) : URLSpan(url) {
    override fun onClick(widget: View) {
        Logger.log("Notice url clicked")
        // Only null picks the untitled entry point. An empty string still goes through as a title.
        if (title == null) {
            WebActivity.startWeb(mContext, url)
        } else {
            WebActivity.startWebWithTitle(mContext, title, url)
        }
    }

    override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)
        ds.color = mContext.getColorCompat(R.color.colorPrimary)
        ds.isUnderlineText = false
    }
}
