/*
 * Builds a LoadingHelper decor: a white vertical LinearLayout holding a QMUI top bar, and below it
 * a FrameLayout. Inside that FrameLayout, fl_container receives page content while the caller's
 * mTvIndex label floats over its top-start corner. needDrawDivider picks which top bar layout is
 * inflated, and settingAction configures the bar right after it is added.
 */
package com.ralvivik.elfinbook.ui.filemanage

import android.graphics.Color
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import com.dylanc.loadinghelper.LoadingHelper
import com.ralvivik.elfinbook.R
import com.ralvivik.elfinbook.databinding.HeaderToolBarShowBottomDividerBinding
import com.ralvivik.elfinbook.databinding.HeaderToolbarBinding
import com.ralvivik.elfinbook.extensions.dpToPx
import com.qmuiteam.qmui.widget.QMUITopBarLayout

class TopBarLoadingHelper(
    private val needDrawDivider: Boolean,
    private val mTvIndex: TextView,
    private val settingAction: (QMUITopBarLayout) -> Unit
) : LoadingHelper.DecorAdapter() {

    override fun getContentParent(decorView: View): FrameLayout {
        // Found by the id assigned to flContainer in onCreateDecorView, so the two must stay in
        // sync.
        return decorView.findViewById(R.id.fl_container)
    }

    override fun onCreateDecorView(inflater: LayoutInflater): View {
        val container = LinearLayout(inflater.context).apply {
            setBackgroundColor(Color.WHITE)
            fitsSystemWindows = true
            orientation = LinearLayout.VERTICAL
        }
        //topbar
        // QMUI never shows the bottom divider once its height is set to 0, so a separate layout is used instead
        val topbar = if (needDrawDivider) {
            HeaderToolBarShowBottomDividerBinding.inflate(inflater, container, false).root
        } else {
            HeaderToolbarBinding.inflate(inflater, container, false).root
        }
        container.addView(topbar)
        // Both layouts' roots are cast to QMUITopBarLayout, so each must use that type as its
        // root.
        settingAction.invoke(topbar as QMUITopBarLayout)

        //container
        val frameLayout = FrameLayout(inflater.context)
        //container container view
        val flContainer = FrameLayout(inflater.context).apply {
            id = R.id.fl_container
        }
        frameLayout.addView(flContainer)
        //container child index view
        val lp = FrameLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT).apply {
            gravity = Gravity.TOP or Gravity.START
            marginStart = 28.dpToPx(inflater.context)
            topMargin = 28.dpToPx(inflater.context)
        }
        // Added after flContainer, so it draws above the content. A view can have only one parent,
        // so adding mTvIndex again while it is attached elsewhere throws.
        frameLayout.addView(mTvIndex, lp)

        // MATCH_PARENT lets the content area fill the height left below the top bar.
        container.addView(
            frameLayout,
            ViewGroup.LayoutParams(
                MATCH_PARENT, MATCH_PARENT
            )
        )
        return container
    }
}
