/*
 * Calls updateGeometry(false) on the wrapped view whenever it is invoked.
 */
package com.ralvivik.elfinbook.newpaint.core

internal class HandWritingViewGeometryResetAction(private val view: HandWritingView) : () -> Unit {
    override fun invoke() {
        view.updateGeometry(false)
    }
}
