/*
 * A link span with an empty URL that hands clicks to an optional listener and can draw its text in
 * a fixed color.
 */
package com.ralvivik.elfinbook.ui.Widgets

import android.text.TextPaint
import android.text.style.URLSpan
import android.view.View

/** URLSpan with optional color and click listener override **/
class ColorURLSpan(private val color: Int? = null, private var mListener: View.OnClickListener? = null) : URLSpan("") {
    /**
     * Without a listener a click does nothing, and the span never opens its URL.
     */
    override fun onClick(widget: View) {
        if (mListener != null) {
            mListener!!.onClick(widget)
        }
    }

    override fun updateDrawState(ds : TextPaint) {
        super.updateDrawState(ds)
        color?.also {ds.color = it}
    }
}
