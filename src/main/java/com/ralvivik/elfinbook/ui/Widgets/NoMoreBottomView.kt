/*
 * Supplies a pull-up footer for the refresh layout that only shows a fixed string resource. The
 * pull, animation, finish, reset and release callbacks are all empty, so the footer never reacts
 * to dragging. Each getView call builds a new centered TextView with fixed background and text
 * colors, 14 sp text and vertical padding. Nothing caches that view.
 */
package com.ralvivik.elfinbook.ui.Widgets

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.lcodecore.tkrefreshlayout.IBottomView
import com.ralvivik.elfinbook.R
import com.ralvivik.elfinbook.extensions.dpToPx
import com.ralvivik.elfinbook.extensions.getColorCompat

class NoMoreBottomView(private val context : Context) : IBottomView{

    override fun onPullingUp(
        fraction: Float,
        maxBottomHeight: Float,
        bottomHeight: Float
    ) {
    }

    override fun startAnim(
        maxBottomHeight: Float,
        bottomHeight: Float
    ) {
    }

    override fun onFinish() {
    }

    override fun reset() {
    }

    override fun getView(): View {
        val textView = TextView(context)
        textView.setBackgroundColor(textView.context.getColorCompat(R.color.color_f1f1f1))
        textView.setTextColor(textView.context.getColorCompat(R.color.color_666666))
        textView.textSize = 14f
        textView.text = textView.context.getString(R.string.RefreshNoMoreData)
        textView.textAlignment = View.TEXT_ALIGNMENT_CENTER
        textView.setPaddingRelative(0, 16.dpToPx(textView.context), 0, 16.dpToPx(textView.context))
        // MATCH_PARENT in both directions makes the text fill whatever space the layout gives the
        // footer. The padding then sits inside that area.
        textView.layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)

        return textView
    }

    override fun onPullReleasing(
        fraction: Float,
        maxHeadHeight: Float,
        headHeight: Float
    ) {
    }
}
