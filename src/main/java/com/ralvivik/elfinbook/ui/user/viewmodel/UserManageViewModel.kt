/*
 * Runs bind and unbind requests for a third-party account through executeNetAction and records
 * each request's Async stage in the state. When a request finishes, the result is wrapped in an
 * Event and posted to bindEvents or unbindEvents. Both paths start a background refresh of the
 * user info on success. On failure they convert the error to an AppException first.
 */
package com.ralvivik.elfinbook.ui.user.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.airbnb.mvrx.Async
import com.airbnb.mvrx.Fail
import com.airbnb.mvrx.Success
import com.ralvivik.elfinbook.network.glide.AppException
import com.ralvivik.elfinbook.tools.Event
import com.ralvivik.elfinbook.ui.base.BaseViewModel
import com.ralvivik.elfinbook.ui.user.repository.IUserRepository
import kotlinx.coroutines.launch

class UserManageViewModel(
    initialState: UserManageState
) : BaseViewModel<UserManageState>(initialState) {
    private val bindEventData = MutableLiveData<Event<CleanResult>>()
    val bindEvents: LiveData<Event<CleanResult>>
        get() = bindEventData
    private val unbindEventData = MutableLiveData<Event<Outcome>>()
    val unbindEvents: LiveData<Event<Outcome>>
        get() = unbindEventData


    /**
     * Reuses the error if it is already an AppException and wraps any other throwable with a
     * generic bind message; the unbind path uses this too.
     */
    private fun Fail<*>.toAppException(): AppException {
        return this.error as? AppException
            ?: AppException.fromCause("bind happened unknown error.", this.error)
    }

    /**
     * 获取最新的用户信息
     */
    private fun refreshUserInfo() {
        viewModelScope.launch {
            // runCatching captures any exception from the fetch and does not rethrow it, so a
            // failed refresh never changes the bind or unbind result already posted.
            runCatching {
                return@runCatching IUserRepository.getOrCreate().getUserInfo2()
            }
        }
    }

    fun bindThirdParty(token: String, scene: Int) {
        // The reducer runs for each Async stage; Uninitialized and Loading hit the empty branch
        // and only update bindAsync.
        executeNetAction(dataFetcher = {
            IUserRepository.getOrCreate().bindTiredPart(token, scene)
        }) { process: Async<Any> ->
            when (process) {
                is Success -> {
                    refreshUserInfo()
                    // postValue may be called from any thread; if several values are posted before
                    // the main thread dispatches them, only the last one is delivered.
                    bindEventData.postValue(Event(CleanResult.Success))
                }
                is Fail -> {
                    val e = process.toAppException()
                    bindEventData.postValue(Event(CleanResult.Failure(e)))
                }
                else -> {}
            }
            // The reducer's return value becomes the new state, so the current stage is always
            // stored in bindAsync, whatever the branch.
            copy(bindAsync = process)
        }
    }

    /**
     * Mirrors bindThirdParty, but records its stage in unBoundAsync and posts to unbindEvents.
     */
    fun unBoundThirdParty(scene: Int) {
        executeNetAction(dataFetcher = {
            IUserRepository.getOrCreate().updateStatus(scene)
        }) { process: Async<Any> ->
            when (process) {
                is Success -> {
                    refreshUserInfo()
                    unbindEventData.postValue(Event(Outcome.Success))
                }
                is Fail -> {
                    val e = process.toAppException()
                    unbindEventData.postValue(Event(Outcome.Failure(e)))
                }
                else -> {}
            }
            copy(unBoundAsync = process)
        }
    }

}
