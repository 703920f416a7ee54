/*
 * Capture-begin callback that logs a debug line and then runs the fragment's capture-done
 * handling.
 */
package com.ralvivik.elfinbook.scanner

import com.ralvivik.elfinbook.tools.Logger

internal class BeginCaptureAction(private val fragment: ScannerFragment) : () -> Unit {

    override fun invoke() {
        Logger.debug("fuck", "Begin capture")
        // No capture work happens here; the held fragment is passed straight to
        // ScannerFragment.onCaptureDone.
        ScannerFragment.onCaptureDone(fragment)
    }
}
