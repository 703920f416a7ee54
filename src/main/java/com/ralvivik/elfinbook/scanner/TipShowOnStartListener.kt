/*
 * Animator listener that makes the auto-take tip visible as soon as an animation starts, so it is
 * on screen for the whole animation.
 */
package com.ralvivik.elfinbook.scanner

import android.animation.Animator
import android.view.View

/**
 * 显示自动抓拍提示的视图
 */
class TipShowOnStartListener(private val fragment: ScannerFragment) : Animator.AnimatorListener {

    /**
     * Counterpart to TipHideOnEndListener and TipHideOnCancelListener, which set the same view
     * back to GONE.
     */
    override fun onAnimationStart(animator: Animator) {
        fragment.mViewBinding.apply {
            llAutoTakeTip.visibility = View.VISIBLE
        }
    }

    override fun onAnimationEnd(animator: Animator) {
    }

    override fun onAnimationCancel(animator: Animator) {
    }

    override fun onAnimationRepeat(animator: Animator) {
    }

}
