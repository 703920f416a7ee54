package com.ralvivik.elfinbook.tools

import android.os.Build

/**
 * Devices that need newer versions of other apps to receive shared files: Android 11 (API 30)
 * and later, where apps only see other packages and file URIs they are explicitly given.
 */
object DeviceCheck {

    @JvmStatic
    fun isFlagged(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.R
}
