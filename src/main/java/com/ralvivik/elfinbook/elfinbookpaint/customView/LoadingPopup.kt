/*
 * Shows a loading hint as a popup that wraps the given view and sizes itself to that view's
 * content. The text comes from the view's tv_loading_hint TextView. showAt centres the popup in
 * the window that holds the anchor view.
 */
package com.ralvivik.elfinbook.elfinbookpaint.customView

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import com.ralvivik.elfinbook.elfinbookpaint.R

class LoadingPopup(myView: View) : PopupWindow() {
    private val rootView: View = myView
    private lateinit var tvText: TextView

    /**
     * myView must contain a TextView with id tv_loading_hint, because the text lookup runs during
     * construction.
     */
    init {
        // 设置PopupWindow的内容视图
        contentView = myView
        width = ViewGroup.LayoutParams.WRAP_CONTENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        // 初始化提示文本
        tvText = contentView.findViewById(R.id.tv_loading_hint)
    }

    fun setHintText(text: String) {
        tvText.setText(text)
    }

    fun showAt(view: View) {
        // The offsets are zero, so the popup sits exactly at the window centre. The anchor view
        // only selects which window is used.
        showAtLocation(view, Gravity.CENTER_HORIZONTAL or Gravity.CENTER_VERTICAL, 0, 0)
    }
}
