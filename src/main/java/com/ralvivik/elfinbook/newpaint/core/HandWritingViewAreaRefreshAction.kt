/*
 * Calls refreshArea(4, false) on the wrapped view each time it is invoked.
 */
package com.ralvivik.elfinbook.newpaint.core

internal class HandWritingViewAreaRefreshAction(private val view: HandWritingView) : () -> Unit {
    override fun invoke() {
        view.refreshArea(4, false)
    }
}
