/*
 * Wraps another Executor so each command checks a cancelled flag when it actually runs, and is
 * skipped if the flag is set.
 */
package com.ralvivik.elfinbook.scanner.viewmodel

import java.util.concurrent.Executor
import java.util.concurrent.atomic.AtomicBoolean

class GuardedExecutor( private val executor : Executor) : Executor {

    private val cancelled = AtomicBoolean()

    override fun execute(command: Runnable) {
        executor.execute {
            if (!cancelled.get()) {
                command.run()
            }
        }
    }


}
