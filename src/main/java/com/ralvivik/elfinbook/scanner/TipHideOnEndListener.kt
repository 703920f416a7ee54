/*
 * Animator listener that removes the auto-take tip from the layout when an animation ends; the
 * start, cancel and repeat callbacks do nothing.
 */
package com.ralvivik.elfinbook.scanner

import android.animation.Animator
import android.view.View

/**
 * 结束收起提示视图
 */
class TipHideOnEndListener(private val fragment: ScannerFragment) : Animator.AnimatorListener {

    override fun onAnimationStart(animator: Animator) {
    }

    /**
     * GONE rather than INVISIBLE, so the tip stops taking layout space; TipHideOnCancelListener
     * does the same on cancel.
     */
    override fun onAnimationEnd(animator: Animator) {
        fragment.mViewBinding.apply {
            llAutoTakeTip.visibility = View.GONE
        }
    }

    override fun onAnimationCancel(animator: Animator) {
    }

    override fun onAnimationRepeat(animator: Animator) {
    }

}
