package com.ralvivik.elfinbook.newpaint.core

internal class HandWritingViewScrollbarCallback(private val view: HandWritingView) : (Float, Boolean) -> Unit {
    override fun invoke(position: Float, animate: Boolean) {
        // Forwards the position and animate flag unchanged to the core view's gesture manager.
        view.coreView.mGestureManager.scrollVerticallyBy(position, animate)
    }
}
