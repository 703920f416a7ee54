/*
 * A shared no-argument function whose invocation does nothing at all.
 */
package com.ralvivik.elfinbook.newpaint.core

internal object HandWritingViewExtraCoreViewAction : () -> Unit {
    override fun invoke() {
    }
}
