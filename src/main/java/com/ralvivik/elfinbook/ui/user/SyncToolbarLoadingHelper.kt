/*
 * Builds a LoadingHelper decor from header_sync_toolbar and passes a binding of the newly inflated
 * view to the caller's setup lambda; the content goes into the view whose id is fl_container.
 */
package com.ralvivik.elfinbook.ui.user

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.dylanc.loadinghelper.LoadingHelper
import com.ralvivik.elfinbook.R
import com.ralvivik.elfinbook.databinding.HeaderSyncToolbarBinding

class SyncToolbarLoadingHelper(
    private val settingAction: HeaderSyncToolbarBinding.() -> Unit
) : LoadingHelper.DecorAdapter() {
    override fun getContentParent(decorView: View): ViewGroup {
        return decorView.findViewById<View>(R.id.fl_container) as ViewGroup
    }

    override fun onCreateDecorView(inflater: LayoutInflater): View {
        return inflater
            .inflate(R.layout.header_sync_toolbar, null, false)
            .apply {
                settingAction(HeaderSyncToolbarBinding.bind(this))
            }
    }
}
