/*
 * Keeps two cache sizes in view-model state and reloads each one when the repository signals that
 * its cache was cleared. Construction subscribes to both signals and starts both loads, and each
 * load reduces its async result into state through executeAction. cleanCache records only its own
 * progress and does not reload a size itself.
 */
package com.ralvivik.elfinbook.ui.user.viewmodel

import androidx.lifecycle.Observer
import com.airbnb.mvrx.Success
import com.ralvivik.elfinbook.Injector
import com.ralvivik.elfinbook.tools.CacheRepository
import com.ralvivik.elfinbook.tools.TdUtils
import com.ralvivik.elfinbook.ui.base.BaseViewModel

class CacheInfoViewModel (initialSate: CacheInfoState): BaseViewModel<CacheInfoState>(initialSate){
    private val cacheRepository: CacheRepository =
        Injector.provideCacheUseCase()
    /**
     * 监听缓存大小变化，变化时自动重新加载
     */

    private val picCacheObserver = Observer<Unit> { onPicCacheChanged() }
    private val cacheObserver = Observer<Unit> { onCacheChanged() }

    init {
        // Forever observers are not bound to a lifecycle, so onCleared removes both of them.
        cacheRepository.papersCacheCleared.observeForever(picCacheObserver)
        cacheRepository.normalCacheCleared.observeForever(cacheObserver)

        this.loadCacheSize()
        this.loadPicCacheSize()
    }

    private fun loadCacheSize() {
        this.executeAction(
            action = {cacheRepository.getNormalCacheSize()}
        ) { cacheLoadProcess ->
            copy(
                cacheLoadAsync = cacheLoadProcess,
                cacheSize = (cacheLoadProcess as? Success)?.invoke() ?: 0L
            )
        }
    }

    private fun loadPicCacheSize(){
        this.executeAction(
            action = {cacheRepository.getAllCacheSize()}
        ) { picCacheLoadProcess ->
            copy(
                picCacheLoadAsync = picCacheLoadProcess,
                picCacheSize = (picCacheLoadProcess as? Success)?.invoke() ?: 0L
            )
        }
    }

    private fun onCacheChanged() {
        this.loadCacheSize()
    }

    private fun onPicCacheChanged() {
        this.loadPicCacheSize()
    }

    fun cleanCache() {
        this.executeAction(
            loadingDebounce = 0L,
            action = {
                cacheRepository.cleanNormalCache()
                TdUtils.trackEvent("Setting_Storge_CleanCache")
            }
        ) { cleanProcess ->
            copy(cleanAsync = cleanProcess)
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Without this, the repository would keep these observers and call into a cleared view
        // model.
        this.cacheRepository.papersCacheCleared.removeObserver(picCacheObserver)
        this.cacheRepository.normalCacheCleared.removeObserver(cacheObserver)
    }
}
