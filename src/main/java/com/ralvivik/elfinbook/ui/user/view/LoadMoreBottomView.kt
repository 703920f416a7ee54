/*
 * Footer for the pull-to-refresh layout's load-more area that switches between a loading animation
 * and a retry prompt. The layout calls startAnim while the user pulls, and callers call
 * updateState to change mode. A tap on the root reports the current state to retryAction, so the
 * caller decides whether a retry applies. The pulling, releasing, finish and reset callbacks do
 * nothing.
 */
package com.ralvivik.elfinbook.ui.user.view

import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.view.LayoutInflater
import android.view.View
import com.lcodecore.tkrefreshlayout.IBottomView
import com.ralvivik.elfinbook.databinding.BottomViewLoadMoreBinding
import com.ralvivik.elfinbook.extensions.setDebouncedClickListener

class LoadMoreBottomView(context: Context, retryAction: (LoadMoreBottomView, Int) -> Unit) : IBottomView {

    private val binding = BottomViewLoadMoreBinding.inflate(LayoutInflater.from(context), null, false).apply {
        // loadState is read when the tap happens, so the callback gets the latest state rather
        // than the one at construction.
        root.setDebouncedClickListener { retryAction(this@LoadMoreBottomView, loadState) }
    }

    private var loadState: Int = STATE_LOADING

    override fun getView(): View = binding.root

    override fun startAnim(p0: Float, p1: Float) {
        // In retry mode the spinner group is hidden, so there is nothing to animate.
        if (loadState != STATE_LOADING) return
        val animationDrawable = binding.ivLoading.drawable as AnimationDrawable
        animationDrawable.start()
    }

    override fun onPullingUp(p0: Float, p1: Float, p2: Float) {
    }

    override fun onPullReleasing(p0: Float, p1: Float, p2: Float) {
    }

    override fun onFinish() {
    }

    override fun reset() {
    }

    fun updateState(state: Int) {
        loadState = state
        binding.loadingGroup.visibility = if (state == STATE_LOADING) View.VISIBLE else View.GONE
        binding.tvRetry.visibility = if (state == STATE_RETRY) View.VISIBLE else View.GONE
        if (state == STATE_LOADING) {
            startLoadingAnimation()
        }
    }

    private fun startLoadingAnimation() {
        val animationDrawable = binding.ivLoading.drawable as AnimationDrawable
        // The isRunning check keeps repeated updateState calls with STATE_LOADING from restarting
        // the frames.
        if (!animationDrawable.isRunning) {
            animationDrawable.start()
        }
    }

    companion object {
        private const val STATE_LOADING = 1
        private const val STATE_RETRY = 2
    }
}
