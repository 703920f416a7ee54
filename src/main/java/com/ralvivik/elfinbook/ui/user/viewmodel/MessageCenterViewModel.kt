/*
 * Backs a paged message list: a data source factory built on the repository feeds a LiveData of
 * pages, and both the factory and a boundary callback write the load status into listStatus. Along
 * with each status, the factory hands over an action, which is kept until runPendingAction invokes
 * it or completePendingAction drops it. Marking messages read waits for the repository write and
 * only then invalidates the data source.
 */
package com.ralvivik.elfinbook.ui.user.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.viewModelScope
import androidx.paging.LivePagedListBuilder
import androidx.paging.PagedList
import com.airbnb.mvrx.MvRxViewModelFactory
import com.airbnb.mvrx.ViewModelContext
import com.ralvivik.elfinbook.Injector
import com.ralvivik.elfinbook.extensions.appContext
import com.ralvivik.elfinbook.network.AppExecutors
import com.ralvivik.elfinbook.tools.SystemUtils
import com.ralvivik.elfinbook.ui.base.BaseViewModel
import com.ralvivik.elfinbook.ui.user.Model.Message
import com.ralvivik.elfinbook.ui.user.repository.MessageDataSourceFactory
import com.ralvivik.elfinbook.ui.user.repository.MessageInfo
import com.ralvivik.elfinbook.ui.user.repository.MessageRepository
import kotlinx.coroutines.launch

class MessageCenterViewModel (
    initialState: MessageCenterState,
    private val mRepository: MessageRepository
): BaseViewModel<MessageCenterState>(initialState){
    private var pendingAction: (()->Unit)? = null
    init {
        // When the repository reports unread messages, any stored action is dropped and the list
        // is invalidated.
        viewModelScope.launch {
            if(mRepository.hasUnreadMessages()){
                completePendingAction()
            }
        }
    }

    private val mDataSourceFactory = MessageDataSourceFactory(mRepository, viewModelScope){ status, action ->
        resolveListStatus(status)
        // Only the latest action is kept, because each report from the factory replaces the
        // previous one.
        pendingAction = action
    }
    /**
     * Pages are fetched on the IO executor, and the boundary callback reports into the same
     * listStatus field as the factory.
     */
    private val messageLiveData = LivePagedListBuilder(
        mDataSourceFactory,
        PagedList.Config.Builder()
            .setEnablePlaceholders(false)
            .setPageSize(20)
            .setInitialLoadSizeHint(20)
            .build()
    ).setFetchExecutor(AppExecutors.ioExecutor)
        .setBoundaryCallback(CallbackObserver<MessageInfo>(::resolveListStatus))
        .build()

    init {
        // The notice is shown only when notifications are off, and it stays set until closeNotice
        // clears it.
        if(!SystemUtils.isNotificationEnabled(appContext)){
            setState { copy(showOpenNotifyNotice = true) }
        }
    }

    private fun invalidateDataSource() {
        mDataSourceFactory.invalidate()
    }

    private fun resolveListStatus(status: LoadState) {
        setState { copy(listStatus = status) }
    }

    fun closeNotice() {
        setState { copy(showOpenNotifyNotice = false) }
    }

    fun getMessageList(): LiveData<PagedList<MessageInfo>> = messageLiveData

    fun readAll() {
        viewModelScope.launch {
            mRepository.markAllMessagesRead()
            invalidateDataSource()
        }
    }

    fun readMessage(message: Message) {
        viewModelScope.launch {
            mRepository.markMessageRead(message.timestamp)
            invalidateDataSource()
        }
    }

    /**
     * The action is cleared before invalidating, so runPendingAction does nothing until the
     * factory supplies a new one.
     */
    fun completePendingAction() {
        pendingAction = null
        invalidateDataSource()
    }

    fun runPendingAction() {
        pendingAction?.invoke()
    }

    companion object: MvRxViewModelFactory<MessageCenterViewModel, MessageCenterState> {

        override fun create(viewModelContext: ViewModelContext, state: MessageCenterState): MessageCenterViewModel {
            return MessageCenterViewModel(state, Injector.getMessageRepository())
        }
    }
}
