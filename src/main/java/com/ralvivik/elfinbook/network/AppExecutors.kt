/*
 * Exposes the coroutine dispatchers as plain Executors, plus single-thread services. restart()
 * swaps executorService for a new one, so callers must read it each time rather than keep a
 * reference.
 */
package com.ralvivik.elfinbook.network

import java.util.concurrent.Executor
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.asExecutor

object AppExecutors {

    val ioExecutor: Executor = Dispatchers.IO.asExecutor()

    val defaultExecutor: Executor = Dispatchers.Default.asExecutor()

    val mainExecutor: Executor = Dispatchers.Main.asExecutor()

    private val unconfinedExecutor: Executor = Dispatchers.Unconfined.asExecutor()

    val BORDER_DETECT: ExecutorService = Executors.newSingleThreadExecutor()

    var executorService: ExecutorService = Executors.newSingleThreadExecutor()
        private set

    fun restart() {
        // Interrupts running work and drops queued tasks; the old service rejects later
        // submissions.
        executorService.shutdownNow()
        executorService = Executors.newSingleThreadExecutor()
    }

}
