/*
 * Builds paged message data sources and posts each new one to sourceLiveData so invalidate() can
 * reach the latest. After invalidate() runs, the invalidated flag stays true and every later
 * source gets it.
 */
package com.ralvivik.elfinbook.ui.user.repository

import androidx.lifecycle.MutableLiveData
import androidx.paging.DataSource
import com.ralvivik.elfinbook.ui.user.viewmodel.LoadState
import kotlinx.coroutines.CoroutineScope

class MessageDataSourceFactory(
    private val mRepository: MessageRepository,
    private val mCoroutineScope: CoroutineScope,
    private val mStatusCallback: (LoadState, (() -> Unit)?) -> Unit
) : DataSource.Factory<Int, MessageInfo>() {
    private val sourceLiveData = MutableLiveData<MessageDataSource>()
    private var invalidated = false

    override fun create(): DataSource<Int, MessageInfo> {
        return MessageDataSource(
            mRepository,
            mCoroutineScope,
            invalidated,
            mStatusCallback
        ).also {
            // postValue delivers later on the main thread, so an invalidate() right after create()
            // may still hit the previous source.
            sourceLiveData.postValue(it)
        }
    }

    fun invalidate() {
        invalidated = true
        sourceLiveData.value?.invalidate()
    }


}
