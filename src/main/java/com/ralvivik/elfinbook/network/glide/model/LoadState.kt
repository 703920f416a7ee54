/*
 * Represents the state of a load as one of five cases: idle, empty, success with data, an error
 * code with an optional cause, or loading progress.
 */
package com.ralvivik.elfinbook.network.glide.model

sealed class LoadState<out T> {
    object Idle : LoadState<Nothing>()

    object Empty : LoadState<Nothing>()

    data class Success<T>(
        val data: T
    ) : LoadState<T>()

    data class Error<T>(
        val code: Int,
        val throwable: Throwable? = null
    ) : LoadState<T>()

    data class Loading<T>(
        val progress: Int = 0
    ) : LoadState<T>()
}
