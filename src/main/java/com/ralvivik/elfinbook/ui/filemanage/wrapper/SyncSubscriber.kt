/*
 * Wraps the sync subscription on SyncManagerViewModel behind a plain callback interface. observe
 * forwards each new syncAsync value of SyncManagerState to the resolver while the given lifecycle
 * owner is alive.
 */
package com.ralvivik.elfinbook.ui.filemanage.wrapper

import androidx.lifecycle.LifecycleOwner
import com.airbnb.mvrx.Async
import com.airbnb.mvrx.UniqueOnly
import com.ralvivik.elfinbook.data.Paper
import com.ralvivik.elfinbook.ui.filemanage.viewmodel.SyncManagerState
import com.ralvivik.elfinbook.ui.filemanage.viewmodel.SyncManagerViewModel

/**
 * 有关同步的ViewModel订阅通过此对象实现
 */
object SyncSubscriber {
    /**
     * Receives the Async unchanged, so the implementer handles the loading, success and failure
     * cases itself.
     */
    interface AsyncResolver {
        fun onResult(asyncHandle: Async<List<Paper>>)
    }

    /**
     * 订阅同步状态，
     * @param lifecycleOwner 所订阅的lifeCycle
     * @param resolver 返回Async对象
     */
    @JvmStatic
    fun observe(
        lifecycleOwner: LifecycleOwner,
        viewModel: SyncManagerViewModel,
        resolver: AsyncResolver,
    ) {
        // UniqueOnly keyed "Sync" keeps a value that was already delivered from being delivered
        // again when the owner restarts.
        viewModel.selectSubscribe(
            lifecycleOwner,
            SyncManagerState::syncAsync,
            UniqueOnly("Sync"),
        ) { resolver.onResult(it) }
    }
}
