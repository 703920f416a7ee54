/*
 * Separates background version work from listener callbacks on the main thread.
 */
package com.ralvivik.elfinbook.upgrade

interface TaskExecutor {
    fun executeOnMainThread(action: Runnable)
    fun execute(action: Runnable)
}
