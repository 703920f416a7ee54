/*
 * Forwards to the view's onStrokesChangeListener, and does nothing when no listener is set.
 */
package com.ralvivik.elfinbook.newpaint.core

class PathsListCallbackLambda(private val view:HandWritingCoreView) :()->Unit{
    override fun invoke() {
        view.onStrokesChangeListener?.invoke()
    }
}
