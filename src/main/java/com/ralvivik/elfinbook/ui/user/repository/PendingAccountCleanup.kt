/*
 * Runs a suspending block up to maxAttempts times and waits linearly longer after each failure. If
 * every attempt fails, the last exception is rethrown.
 */
package com.ralvivik.elfinbook.ui.user.repository

import kotlinx.coroutines.delay

suspend fun retryWithLinearBackoff(
    maxAttempts: Int,
    initialDelayMillis: Long,
    delayFunction: suspend (Long) -> Unit = { delay(it) },
    block: suspend () -> Unit
) {
    require(maxAttempts > 0) { "maxAttempts must be greater than zero." }
    require(initialDelayMillis >= 0L) { "initialDelayMillis must not be negative." }

    var lastException: Exception? = null
    repeat(maxAttempts) { attempt ->
        try {
            block()
            // Because repeat is inline, this return exits the whole function at the first success.
            return
        } catch (exception: Exception) {
            lastException = exception
        }

        if (attempt < maxAttempts - 1) {
            // With maxAttempts 3 and initialDelayMillis 100, the waits are 100 then 200 ms, and
            // there is no wait after the final attempt.
            delayFunction(initialDelayMillis * (attempt + 1))
        }
    }

    // This value cannot be null, because maxAttempts > 0 guarantees that at least one attempt ran
    // and failed.
    throw checkNotNull(lastException)
}
