/*
 * ViewModel for a cache screen: it lists documents that have cached pictures with their sizes,
 * lets the user select some or all, and cleans the picture caches of the selected ones. It reloads
 * the list at creation and again each time the repository's docsCacheCleared emits. The selection
 * list and waitingCleanCacheSize in CacheState are recomputed together on every toggle.
 */
package com.ralvivik.elfinbook.ui.user.viewmodel

import androidx.lifecycle.Observer
import com.airbnb.mvrx.Success
import com.ralvivik.elfinbook.Injector
import com.ralvivik.elfinbook.extensions.isIndexOutOfRange
import com.ralvivik.elfinbook.extensions.replaceAt
import com.ralvivik.elfinbook.tools.CacheRepository
import com.ralvivik.elfinbook.tools.TdUtils
import com.ralvivik.elfinbook.ui.base.BaseViewModel
import java.util.concurrent.atomic.AtomicBoolean

class CacheManageViewModel(initialState: CacheState) : BaseViewModel<CacheState>(initialState),
    Observer<Unit> {

    private val repository: CacheRepository = Injector.provideCacheUseCase()
    /**
     * Atomic, so compareAndSet lets exactly one clean win even if cleans run concurrently.
     */
    private val deepCleanFlag = AtomicBoolean(false)

    init {
        // observeForever is not tied to a lifecycle, so the observer must be removed in onCleared.
        repository.docsCacheCleared.observeForever(this)
        loadHasCacheDocs()
    }

    private fun loadHasCacheDocs() = executeAction(
            action = {
                repository.listHasCacheDocs().map {
                    CacheInfo(
                        document = it,
                        cacheSize = repository.getDocumentCacheSize(it)
                    )
                }
            },
            stateReducer = { docProcess ->
                copy(
                    docCachesAsync = docProcess,
                    picCacheDoc = if (docProcess is Success) docProcess.invoke() else emptyList()
                )
            }
        )

    fun clearPicCache() = withState { state ->
        executeAction(
            action = {
                repository.cleanDocsPicCache(
                    state.picCacheDoc.filter { it.selected }.map { it.document })

                // only the first deep clean of this screen is reported
                if (deepCleanFlag.compareAndSet(false, true)) {
                    TdUtils.trackEvent("Setting_Storge_DeepClean")
                }
            },
            stateReducer = { cleanAsync ->
                copy(
                    cleanAsync = cleanAsync,
                    waitingCleanCacheSize = if (cleanAsync.complete) 0L else waitingCleanCacheSize
                )
            }
        )
    }


    override fun onChanged(value: Unit) {
        loadHasCacheDocs()
    }

    fun switchSelectAllCaches() = withState { state ->
        val isAllSelected = state.picCacheDoc.isNotEmpty() && state.picCacheDoc.all { it.selected }
        val newList = state.picCacheDoc.map { it.copy(selected = !isAllSelected) }
        val newSize = if (isAllSelected) 0L else newList.sumOf { it.cacheSize }
        setState {
            copy(
                waitingCleanCacheSize = newSize,
                picCacheDoc = newList
            )
        }
    }

    fun switchSelectedClean(cacheInfo: CacheInfo) = withState { state ->
        val index = state.picCacheDoc.indexOf(cacheInfo)
        if (state.picCacheDoc.isIndexOutOfRange(index)) return@withState
        val picCacheDoc = state.picCacheDoc
            .replaceAt(index, cacheInfo.copy(selected = !cacheInfo.selected)).filterNotNull()
        val size = picCacheDoc.filter { it.selected }.sumOf { it.cacheSize }
        // 这里对 state 进行了读取 所以用 withState
        setState {
            copy(
                waitingCleanCacheSize = size,
                picCacheDoc = picCacheDoc
            )
        }
    }

    override fun onCleared() {
        super.onCleared()
        repository.docsCacheCleared.removeObserver(this)
    }
}
