/*
 * Applies the final layout after the panel show or hide animation ends on DocDetailActivity. When
 * show is false it restores ablContainer and the bottom bar to WRAP_CONTENT, re-applies index
 * margin and image-fragment insets, then restores the system bars. When show is true it hides the
 * system bars first, re-applies margins and insets, then collapses both bars to height 0. Any
 * exception is printed and swallowed, so a failed cast stops the remaining steps but does not
 * crash.
 */
package com.ralvivik.elfinbook.ui.filemanage

import android.animation.Animator
import android.view.ViewGroup

import androidx.coordinatorlayout.widget.CoordinatorLayout

import system.bar.helper.ext.hideSystemBars
import system.bar.helper.ext.restoreSystemBars

class PanelAnimatorListener(
    private val show: Boolean,
    private val activity: DocDetailActivity
) :
    Animator.AnimatorListener {
    override fun onAnimationStart(animation: Animator) {
        // do nothing
    }

    override fun onAnimationEnd(animation: Animator) {
        try {
            if (!show) {
                val lp = activity.mViewBinding.ablContainer.layoutParams
                (lp as CoordinatorLayout.LayoutParams).height =
                    ViewGroup.LayoutParams.WRAP_CONTENT
                // The params are reassigned, not just mutated, so the view requests a new layout
                // with the changed height.
                activity.mViewBinding.ablContainer.layoutParams = lp
                val bottomLp =
                    activity.mViewBinding.bottom.layoutParams as ViewGroup.MarginLayoutParams
                bottomLp.height = ViewGroup.LayoutParams.WRAP_CONTENT
                activity.mViewBinding.bottom.layoutParams = bottomLp
                activity.adjustIndexMargin()
                val fragment = activity.getPagerAdapter()?.getCurrentFragment()
                // Insets are re-applied only when the current pager page is an ImageFragment. A
                // null adapter or another fragment type skips this step.
                if (fragment is ImageFragment) {
                    activity.applyFragmentInsets(fragment)
                }
                activity.restoreSystemBars()
            } else {
                // Here the system bars are hidden before the margin and inset updates, the reverse
                // of the branch above, where the bars are restored last.
                activity.hideSystemBars()
                activity.adjustIndexMargin()
                val fragment = activity.getPagerAdapter()?.getCurrentFragment()
                if (fragment is ImageFragment) {
                    activity.applyFragmentInsets(fragment)
                }
                val lp = activity.mViewBinding.ablContainer.layoutParams
                (lp as CoordinatorLayout.LayoutParams).height = 0
                activity.mViewBinding.ablContainer.layoutParams = lp
                val bottomLp =
                    activity.mViewBinding.bottom.layoutParams as ViewGroup.MarginLayoutParams
                // A height of 0 collapses the bottom bar, and ablContainer above, without removing
                // either from the layout.
                bottomLp.height = 0
                activity.mViewBinding.bottom.layoutParams = bottomLp
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onAnimationCancel(animation: Animator) {
        // do nothing
    }

    override fun onAnimationRepeat(animation: Animator) {
        // do nothing
    }
}
