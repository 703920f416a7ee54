/*
 * Builds the page decor as a vertical LinearLayout that holds the inflated header bar.
 * getContentParent returns that same layout, so LoadingHelper adds the page content below the bar.
 * toolbarSetting runs once for each decor, after the bar has been added.
 */
package com.ralvivik.elfinbook.ui.user

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.dylanc.loadinghelper.LoadingHelper
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.ralvivik.elfinbook.databinding.HeaderToolbarBinding

/**
 * Page decor with the header top bar above the content; toolbarSetting fills in the bar.
 */
class ToolbarAdapter(private val toolbarSetting: (QMUITopBarLayout) -> Unit) : LoadingHelper.DecorAdapter() {

    override fun onCreateDecorView(inflater: LayoutInflater): View =
        LinearLayout(inflater.context).apply {
            orientation = LinearLayout.VERTICAL
            // Lets the layout take the system-window insets as padding, which keeps the bar clear
            // of the status bar.
            fitsSystemWindows = true
            // Inflated without attaching, with this layout as the parent for its layout params,
            // then added explicitly.
            val topBar = HeaderToolbarBinding.inflate(inflater, this, false).root
            addView(topBar)
            toolbarSetting(topBar)
        }

    override fun getContentParent(decorView: View): ViewGroup = decorView as ViewGroup
}
