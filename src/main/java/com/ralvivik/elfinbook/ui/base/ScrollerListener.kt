package com.ralvivik.elfinbook.ui.base

import androidx.recyclerview.widget.RecyclerView
import com.ralvivik.elfinbook.network.glide.GlideHelper

class ScrollerListener(private val fragment: BaseVipFragment) : RecyclerView.OnScrollListener() {
    /**
     * Runs on every scroll state change; resumeRequests() is called only when isPaused() is true.
     */
    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        GlideHelper.withFragment(fragment).run {
            if (isPaused()) {
                resumeRequests()
            }
        }
    }
}
