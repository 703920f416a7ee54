/*
 * Holds two cache-size loads and a clean as MvRx Async values, with both sizes kept as plain Longs
 * starting at 0.
 */
package com.ralvivik.elfinbook.ui.user.viewmodel

import com.airbnb.mvrx.Async
import com.airbnb.mvrx.MvRxState
import com.airbnb.mvrx.Uninitialized

data class CacheInfoState(
    val cacheLoadAsync: Async<Long> = Uninitialized,
    val picCacheLoadAsync: Async<Long> = Uninitialized,
    val cleanAsync: Async<Unit> = Uninitialized,
    val cacheSize: Long = 0,
    val picCacheSize: Long = 0,
) : MvRxState
