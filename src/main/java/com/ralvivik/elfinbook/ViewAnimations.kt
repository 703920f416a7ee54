/*
 * Starts one-off property animations on a view. Each helper builds a new animator, starts it at
 * once and keeps no reference to it, so nothing here can cancel it or chain further work after it.
 * No duration is set, so Android's default animator duration applies.
 */
package com.ralvivik.elfinbook

import android.animation.Animator
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.view.View
import android.view.animation.BounceInterpolator

object ViewAnimations {

    /**
     * Animates the width of [cuteStatusView] from its current value to [defaultWidth].
     */
    fun animateWidth(cuteStatusView: View, defaultWidth: Int) {
        // Quits when the view has no layout params or already has the target width, so no animator
        // is created in those cases.
        val lp = cuteStatusView.layoutParams ?: return
        val fromWidth = lp.width
        val toWidth = defaultWidth
        if (fromWidth == toWidth) {
            return
        }
        val animator = ValueAnimator.ofInt(fromWidth, toWidth)
        // Each frame writes the interpolated int into the view's current layout params and asks
        // for a layout pass, e.g. going from 100 to 300 sets widths such as 150, 220, then 300.
        animator.addUpdateListener { animation: ValueAnimator ->
            cuteStatusView.layoutParams.width = animation.animatedValue as Int
            cuteStatusView.requestLayout()
        }
        animator.start()
    }

    fun shakeHorizontally(view: View) {
        // Keyframes run -10, 0, 10 pixels, so the view finishes offset 10 pixels to the right,
        // with the bounce interpolator easing into that end value.
        val animator = ObjectAnimator.ofFloat(view, "translationX", -10f, 0f, 10f)
        animator.interpolator = BounceInterpolator()
        animator.start()
    }

    /**
     * Made visible first so the view is drawn while it moves from one height above its place down
     * to 0; a view not yet laid out has height 0 and does not move.
     */
    fun slideIn(view: View) {
        view.visibility = View.VISIBLE
        val animator = ObjectAnimator.ofFloat(view, "translationY", -view.height.toFloat(), 0f)
        animator.start()
    }

    /**
     * Sets GONE before animating translationY from 0 up to minus the view's height.
     */
    fun slideOut(view: View) {
        view.visibility = View.GONE
        val animator = ObjectAnimator.ofFloat(view, "translationY", 0f, -view.height.toFloat())
        animator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animator: Animator) {

            }

            override fun onAnimationEnd(animator: Animator) {

            }

            override fun onAnimationCancel(animator: Animator) {

            }

            override fun onAnimationRepeat(animator: Animator) {

            }
        })
        animator.start()
    }
}
