/*
 * A singleton no-argument function; invoking it has no effect whatsoever.
 */
package com.ralvivik.elfinbook.newpaint.core

internal object HandWritingViewInitExtraCoreAction : () -> Unit {
    override fun invoke() {
    }
}
