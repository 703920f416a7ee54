/*
 * Pauses the fragment's image requests through GlideHelper when the list is flung; returning false
 * lets RecyclerView run its own fling.
 */
package com.ralvivik.elfinbook.ui.base

import androidx.recyclerview.widget.RecyclerView
import com.ralvivik.elfinbook.network.glide.GlideHelper

class FlingListener(private val fragment: BaseVipFragment) : RecyclerView.OnFlingListener() {
    override fun onFling(velocityX: Int, velocityY: Int): Boolean {
        GlideHelper.withFragment(fragment).pauseRequests()
        return false
    }
}
