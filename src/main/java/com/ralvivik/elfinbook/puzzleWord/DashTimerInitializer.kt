/*
 * A no-argument factory function that returns a new java.util.Timer on every invocation.
 */
package com.ralvivik.elfinbook.puzzleWord

import java.util.Timer

internal object DashTimerInitializer : () -> Timer {
    override fun invoke() = Timer()
}
