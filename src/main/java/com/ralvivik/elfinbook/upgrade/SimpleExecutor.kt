/*
 * Runs background work on AsyncTask.SERIAL_EXECUTOR, one task at a time in submission order, and
 * posts callbacks to the main looper. runSafely guards only the submission; exceptions thrown
 * later inside an action are not caught here.
 */
package com.ralvivik.elfinbook.upgrade

import android.os.AsyncTask
import android.os.Handler
import android.os.Looper
import com.ralvivik.elfinbook.tools.Logger

class SimpleExecutor : TaskExecutor {
    companion object {
        private val mainHandler = Handler(Looper.getMainLooper())
    }

    override fun execute(action: Runnable) {
        runSafely {
            AsyncTask.SERIAL_EXECUTOR.execute(action)
        }
    }

    override fun executeOnMainThread(action: Runnable) {
        runSafely {
            mainHandler.post(action)
        }
    }

    private fun runSafely(block: () -> Unit) {
        try {
            block()
        } catch (e: Throwable) {
            logError(e)
        }

    }

    private fun logError(e: Throwable) {
        Logger.e("SimpleExecutor", "Upgrade or downgrde happened error.", e)
    }
}
