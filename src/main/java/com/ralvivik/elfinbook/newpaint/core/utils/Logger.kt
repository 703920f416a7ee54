/*
 * Writes info and warning logs only when logging is enabled, turning a null message into an empty
 * string.
 */
package com.ralvivik.elfinbook.newpaint.core.utils

import android.util.Log
import com.ralvivik.elfinbook.newpaint.core.StrokeSerializer

object Logger {

    /**
     * Read once when Logger is first initialized; later changes to StrokeSerializer.isEnabled do
     * not reach it.
     */
    private val enabled: Boolean = StrokeSerializer.isEnabled

    fun logInfo(tag: String?, msg: String?) {
        if (enabled) Log.i(tag, safeMessage(msg))
    }

    fun logWarn(tag: String?, msg: String?) {
        if (enabled) Log.w(tag, safeMessage(msg))
    }

    private fun safeMessage(msg: String?): String = msg ?: ""
}
