/*
 * Hides the auto-take tip layout when its animation is cancelled, so a cancelled animation does
 * not leave the tip on screen.
 */
package com.ralvivik.elfinbook.scanner

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View

/**
 * 隐藏自动抓拍提示的视图
 */
class TipHideOnCancelListener(private val fragment: ScannerFragment) : AnimatorListenerAdapter() {

    /**
     * Only cancel is overridden here, and the adapter keeps the other callbacks empty.
     */
    override fun onAnimationCancel(animation: Animator) {
        fragment.mViewBinding.apply {
            llAutoTakeTip.visibility = View.GONE
        }
    }

}
