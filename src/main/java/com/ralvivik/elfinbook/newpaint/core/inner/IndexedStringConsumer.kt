/*
 * Receives each piece of a split string with its zero-based index.
 */
package com.ralvivik.elfinbook.newpaint.core.inner

fun interface IndexedStringConsumer {
    fun accept(i: Int, str: String)
}
