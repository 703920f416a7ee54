/*
 * MvRx state for per-document caches: load and clean progress as Async values, with size totals
 * starting at zero.
 */
package com.ralvivik.elfinbook.ui.user.viewmodel

import com.airbnb.mvrx.Async
import com.airbnb.mvrx.MvRxState
import com.airbnb.mvrx.Uninitialized

/**
 * isAllCacheSelected is false when picCacheDoc is empty.
 */
data class CacheState(
    val docCachesAsync: Async<List<CacheInfo>> = Uninitialized,
    val cleanAsync: Async<Unit> = Uninitialized,
    val cacheSize: Long = 0,
    val picCacheSize: Long = 0,
    val waitingCleanCacheSize: Long = 0,
    val picCacheDoc: List<CacheInfo> = listOf(),
) : MvRxState {
    /** 所有图片缓存是否都被选中 */
    val isAllCacheSelected: Boolean
        get() = picCacheDoc.isNotEmpty() && picCacheDoc.all { it.selected }
}
