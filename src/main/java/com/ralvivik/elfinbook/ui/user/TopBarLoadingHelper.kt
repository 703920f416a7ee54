/*
 * Builds the LoadingHelper decor for a page: a white, vertical LinearLayout whose first child is a
 * QMUI top bar. needDrawDivider picks which of two top-bar layouts to inflate. After adding it,
 * the helper passes the bar to settingAction, which sets titles and buttons before content goes
 * below it.
 */
package com.ralvivik.elfinbook.ui.user

import android.annotation.SuppressLint
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.dylanc.loadinghelper.LoadingHelper
import com.ralvivik.elfinbook.databinding.HeaderToolBarShowBottomDividerBinding
import com.ralvivik.elfinbook.databinding.HeaderToolbarBinding
import com.qmuiteam.qmui.widget.QMUITopBarLayout

class TopBarLoadingHelper(private val needDrawDivider:Boolean,private val settingAction:(topbar:QMUITopBarLayout)->Unit) : LoadingHelper.DecorAdapter() {
    /**
     * Content is added to the same layout, after the top bar.
     */
    override fun getContentParent(decorView: View): ViewGroup = decorView as ViewGroup

    @SuppressLint("WrongConstant")
    override fun onCreateDecorView(inflater: LayoutInflater): LinearLayout {
         return LinearLayout(inflater.context).apply {
             setBackgroundColor(Color.WHITE)
            fitsSystemWindows = true
            orientation = LinearLayout.VERTICAL
            // QMUI never shows the divider once qmui_bottomDividerHeight is 0, so a separate layout carries it
            val topBar = if (needDrawDivider) {
                // Both branches inflate with attachToParent false, so the root comes back detached
                // and only appears once addView runs below.
                HeaderToolBarShowBottomDividerBinding.inflate(inflater,this,false).root
            }else{
                HeaderToolbarBinding.inflate(inflater,this,false).root
            }
            this.addView(topBar)
            // The cast needs both layouts to have a QMUITopBarLayout root. If either doesn't, it
            // throws ClassCastException when the decor is built.
            topBar.let { settingAction(it as QMUITopBarLayout) }
        }
    }
}
