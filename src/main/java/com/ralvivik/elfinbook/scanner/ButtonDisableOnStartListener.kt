/*
 * Animator listener that disables the photo preview thumbnail and its count label when an
 * animation starts; the end, cancel and repeat callbacks do nothing.
 */
package com.ralvivik.elfinbook.scanner

import android.animation.Animator

/**
 * 开始时，图片预览按钮-不可用
 */
class ButtonDisableOnStartListener(private val fragment: ScannerFragment) : Animator.AnimatorListener {

    /**
     * ButtonEnableOnEndListener re-enables these same two views when an animation ends.
     */
    override fun onAnimationStart(animator: Animator) {
        fragment.mViewBinding.apply {
            ivPhotos.isEnabled = false
            tvPhotoCount.isEnabled = false
        }
    }

    override fun onAnimationEnd(animator: Animator) {
    }

    override fun onAnimationCancel(animator: Animator) {
    }

    override fun onAnimationRepeat(animator: Animator) {
    }

}
