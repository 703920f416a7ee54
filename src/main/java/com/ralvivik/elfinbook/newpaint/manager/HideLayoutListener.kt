/*
 * Makes the text controller's top bar invisible once its slide-out animation ends, unless eraser
 * mode is on. TextController attaches it to the bar's hide animation.
 */
package com.ralvivik.elfinbook.newpaint.manager

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View

import com.ralvivik.elfinbook.newpaint.constant.PConstant

class HideLayoutListener(private val textController: TextController) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        super.onAnimationEnd(animation)
        if (!PConstant.isEraserMode()) {
            textController.topBar()!!.visibility = View.INVISIBLE
        }
    }

}
