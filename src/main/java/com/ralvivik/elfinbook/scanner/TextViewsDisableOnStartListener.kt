/*
 * Animator listener that disables every tab text view when an animation starts;
 * ColorSelectOnEndListener, given the same list, re-enables them when the animation ends.
 */
package com.ralvivik.elfinbook.scanner

import android.animation.Animator
import android.widget.TextView

/**
 * 动画执行时，TabTextView禁用
 */
class TextViewsDisableOnStartListener(private val tabViews: List<TextView>) : Animator.AnimatorListener {

    override fun onAnimationStart(animator: Animator) {
        tabViews.forEach { it.isEnabled = false }
    }

    override fun onAnimationEnd(animator: Animator) {
    }

    override fun onAnimationCancel(animator: Animator) {
    }

    override fun onAnimationRepeat(animator: Animator) {
    }

}
