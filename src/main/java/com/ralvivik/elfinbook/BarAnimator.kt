package com.ralvivik.elfinbook

import android.view.View

/**
 * Slides a bar up out of sight and back (the pad's tool bar when a PDF switches between preview
 * and editing).
 */
object BarAnimator {
    private const val DURATION = 200L

    fun hide(bar: View) {
        bar.animate().translationY(-bar.height.toFloat()).setDuration(DURATION)
            .withEndAction { bar.visibility = View.GONE }.start()
    }

    fun show(bar: View) {
        bar.visibility = View.VISIBLE
        bar.animate().translationY(0f).setDuration(DURATION).start()
    }
}
