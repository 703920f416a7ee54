package com.ralvivik.elfinbook.network

import com.ralvivik.elfinbook.Injector
import com.ralvivik.elfinbook.tools.NetworkUtils

/** The last known network state, re-read on demand (before a capture starts its uploads). */
object NetworkStatus {
    @Volatile
    var isAvailable: Boolean = false
        private set

    fun refresh() {
        isAvailable = NetworkUtils.isNetworkAvailable(Injector.provideAppContext())
    }
}
