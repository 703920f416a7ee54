/*
 * Builds a LoadingHelper decor from the message-center layout, running the caller's top-bar lambda
 * on tbBar while inflating, and puts the content into flContainer.
 */
package com.ralvivik.elfinbook.ui.user

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.dylanc.loadinghelper.LoadingHelper
import com.ralvivik.elfinbook.databinding.DecorMessageCenterBinding
import com.qmuiteam.qmui.widget.QMUITopBarLayout

class MessageCenterLoadingHelper(
    private val topBarSetting: QMUITopBarLayout.() -> Unit
) : LoadingHelper.DecorAdapter() {
    override fun getContentParent(decorView: View): ViewGroup {
        // Binds the decor a second time, because the binding made during inflation is not stored.
        return DecorMessageCenterBinding.bind(decorView).flContainer
    }

    override fun onCreateDecorView(inflater: LayoutInflater): View {
        return DecorMessageCenterBinding.inflate(inflater).apply {
            topBarSetting(tbBar)
        }.root
    }
}
