/*
 * Animator listener that re-enables the photo preview thumbnail and its count label when an
 * animation ends; the start, cancel and repeat callbacks do nothing.
 */
package com.ralvivik.elfinbook.scanner

import android.animation.Animator

/**
 * 结束时，图片预览按钮可用
 */
class ButtonEnableOnEndListener(private val fragment: ScannerFragment) : Animator.AnimatorListener {

    override fun onAnimationStart(animator: Animator) {
    }

    /**
     * Restores the two views that ButtonDisableOnStartListener disabled.
     */
    override fun onAnimationEnd(animator: Animator) {
        fragment.mViewBinding.apply {
            ivPhotos.isEnabled = true
            tvPhotoCount.isEnabled = true
        }
    }

    override fun onAnimationCancel(animator: Animator) {
    }

    override fun onAnimationRepeat(animator: Animator) {
    }

}
