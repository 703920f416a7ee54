package com.ralvivik.elfinbook.ui.user.viewmodel

import androidx.paging.PagedList

/** Forwards each event of the base callback to [callback] as a [LoadState]. */
class CallbackObserver<T : Any>(
    private val callback: (LoadState) -> Unit
) : PagedList.BoundaryCallback<T>() {
    /**
     * Each override calls super before the callback, so the base handling always runs first.
     */
    override fun onItemAtFrontLoaded(t: T) {
        super.onItemAtFrontLoaded(t)
        callback(LoadState.Succeeded)
    }

    override fun onItemAtEndLoaded(t: T) {
        super.onItemAtEndLoaded(t)
        callback(LoadState.Empty)
    }

    override fun onZeroItemsLoaded() {
        super.onZeroItemsLoaded()
        callback(LoadState.Completed)
    }
}
