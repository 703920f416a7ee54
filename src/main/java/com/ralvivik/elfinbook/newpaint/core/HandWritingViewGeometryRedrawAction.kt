/*
 * Resets the wrapped view's geometry, then calls canRedo() on its core view.
 */
package com.ralvivik.elfinbook.newpaint.core

internal class HandWritingViewGeometryRedrawAction(private val view: HandWritingView) : () -> Unit {
    override fun invoke() {
        view.resetGeometry()
        view.coreView.canRedo()
    }
}
