package com.ralvivik.elfinbook.ui.user.viewmodel

import d.q.h_2.c_2

/** Forwards each event of the base callback to [callback] as a [LoadState]. */
class CallbackObserver<T>(
    private val callback: (LoadState) -> Unit
) : c_2<T>() {
    /**
     * Each override calls super before the callback, so the base handling always runs first.
     */
    override fun a(t: T) {
        super.a(t)
        callback(LoadState.Succeeded)
    }

    override fun b(t: T) {
        super.b(t)
        callback(LoadState.Empty)
    }

    override fun c() {
        super.c()
        callback(LoadState.Completed)
    }
}
