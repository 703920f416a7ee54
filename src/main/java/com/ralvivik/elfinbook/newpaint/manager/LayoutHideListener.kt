/*
 * Sets a RelativeLayout to INVISIBLE when an animation ends, used after ImageController slides the
 * edit bar away.
 */
package com.ralvivik.elfinbook.newpaint.manager

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import android.widget.RelativeLayout

class LayoutHideListener(private val layout: RelativeLayout) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        super.onAnimationEnd(animation)
        this.layout.visibility = View.INVISIBLE
    }
}
