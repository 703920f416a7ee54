/*
 * Sets the wrapped view's mode to 2 each time it is invoked.
 */
package com.ralvivik.elfinbook.newpaint.core

internal class HandWritingViewAreaModeAction(private val view: HandWritingView) : () -> Unit {
    override fun invoke() {
        view.setMode(2)
    }
}
