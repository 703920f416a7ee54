package com.ralvivik.elfinbook.ui.user.repository

import androidx.paging.PageKeyedDataSource
import com.ralvivik.elfinbook.ui.user.Model.Message
import com.ralvivik.elfinbook.ui.user.viewmodel.LoadState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Pages messages by 1-based page number, 20 per page, pairing each with whether its timestamp
 * (the key read messages are stored by) is among the read ids. The status callback receives a
 * retry action or null.
 */
class MessageDataSource(
    private val mRepository: IMessageCenterRepository,
    private val mCoroutineScope: CoroutineScope,
    private val descending: Boolean,
    private val mStatusCallback: (LoadState, (()->Unit)?) -> Unit
): PageKeyedDataSource<Int, MessageInfo>() {
    // A full page of 20 means there may be another page after it
    private fun nextKey(list: List<Message>, page: Int): Int? {
        // Page 2 with 20 items gives key 3; page 2 with 7 items gives null.
        return if (list.size == 20) page + 1 else null
    }

    private fun previousKey(page: Int): Int? {
        // Pages start at 1, so page 3 yields 2 and page 1 yields null.
        return if (page > 1) page - 1 else null
    }

    override fun loadAfter(
        params: LoadParams<Int>,
        callback: LoadCallback<Int, MessageInfo>
    ) {
        mCoroutineScope.launch {
            try {
                mStatusCallback(LoadState.Stopped, null)
                val messages = mRepository.fetchMessage(params.key, 20).orEmpty()
                val readIds = mRepository.fetchReadMessageIds()
                callback.onResult(messages.map {
                    MessageInfo(it, readIds.contains(it.timestamp))
                }, nextKey(messages, params.key))
                mStatusCallback(LoadState.Finished, null)
            } catch (e: Throwable) {
                // On failure the retry action re-runs this same load with the same key and
                // callback, so the same page is fetched again.
                mStatusCallback(LoadState.LoadMoreError(e)) { loadAfter(params, callback) }
            }
        }
    }

    override fun loadBefore(
        params: LoadParams<Int>,
        callback: LoadCallback<Int, MessageInfo>
    ) {
        mCoroutineScope.launch {
            try {
                mStatusCallback(LoadState.Paused, null)
                val messages = mRepository.fetchMessage(params.key, 20).orEmpty()
                val readIds = mRepository.fetchReadMessageIds()
                callback.onResult(messages.map {
                    MessageInfo(it, readIds.contains(it.timestamp))
                }, previousKey(params.key))
                mStatusCallback(LoadState.Cleared, null)
            } catch (e: Throwable) {
                mStatusCallback(LoadState.AtFrontLoadMoreError(e)) { loadBefore(params, callback) }
            }
        }
    }

    override fun loadInitial(
        params: LoadInitialParams<Int>,
        callback: LoadInitialCallback<Int, MessageInfo>
    ) {
        mCoroutineScope.launch {
            mStatusCallback(LoadState.Idle, null)
            try {
                val messages = mRepository.fetchMessage(1, 20, descending).orEmpty()
                val readIds = mRepository.fetchReadMessageIds()
                callback.onResult(messages.map {
                    MessageInfo(it, readIds.contains(it.timestamp))
                }, null, nextKey(messages, 1))
                // An empty first page reports no further state, so the last state reported stays
                // Idle.
                if(!messages.isEmpty()){
                    mStatusCallback(LoadState.Refreshing, null)
                }
            } catch (e: Throwable) {
                // Unlike the other loads, an initial failure passes no retry action.
                mStatusCallback(LoadState.InitializeError(e), null)
            }
        }
    }
}
