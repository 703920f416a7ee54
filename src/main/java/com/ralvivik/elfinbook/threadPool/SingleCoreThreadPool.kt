/*
 * Runs tasks one at a time, in submission order, on one worker thread that is shared through a
 * lazily built singleton.
 */
package com.ralvivik.elfinbook.threadPool

import java.util.concurrent.LinkedBlockingDeque
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

import kotlin.LazyThreadSafetyMode

class SingleCoreThreadPool private constructor() {
    
    /**
     * The deque has no capacity bound, so tasks wait in it rather than being rejected while the
     * thread is busy.
     */
    private val executor: ThreadPoolExecutor = ThreadPoolExecutor(
        1, 1, 0, TimeUnit.SECONDS,
        LinkedBlockingDeque()
    )
    
    fun execute(runnable: Runnable) {
        try {
            executor.execute(runnable)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    
    companion object {
        val instance: SingleCoreThreadPool by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            SingleCoreThreadPool()
        }
    }
}
