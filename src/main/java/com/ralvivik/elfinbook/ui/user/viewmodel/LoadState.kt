/*
 * Sealed load states: stateless cases are singletons, and three error cases carry their Throwable.
 */
package com.ralvivik.elfinbook.ui.user.viewmodel

sealed class LoadState {
    object Stopped : LoadState()

    object Paused : LoadState()

    object Cleared : LoadState()

    object Idle : LoadState()

    object Refreshing : LoadState()

    object Finished : LoadState()

    data class LoadMoreError(val error: Throwable) : LoadState()
    data class InitializeError(val error: Throwable) : LoadState()
    data class AtFrontLoadMoreError(val error: Throwable) : LoadState()

    /**
     * CallbackObserver sends these three: Completed on zero items, Empty at the end, and Succeeded
     * at the front.
     */
    object Completed : LoadState()
    object Empty : LoadState()
    object Succeeded : LoadState()

}
