package com.ralvivik.elfinbook.scanner

/**
 * Capture modes read by the scanner from its "capture_mode" argument.
 */
object Constants {
    object CaptureMode {
        const val MULTI_VERSION = 1
    }
}
