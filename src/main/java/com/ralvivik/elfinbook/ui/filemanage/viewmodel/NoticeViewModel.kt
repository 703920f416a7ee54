/*
 * Fetches the user agreement notice at most once per process for a logged-in user and exposes it
 * as three LiveData views. fetchUserNotice launches a coroutine that gets a LiveData of outcomes
 * from the repository and adds it as a source of noticeResult, and postNotice copies each emission
 * in. noticeEvent, noticeFlag and noticeStatus are all derived from noticeResult, so they update
 * from that one source.
 */
package com.ralvivik.elfinbook.ui.filemanage.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.viewModelScope
import com.ralvivik.elfinbook.prefs.AppConfig
import com.ralvivik.elfinbook.DeviceInfoRepository
import com.ralvivik.elfinbook.data.UserNotice
import com.ralvivik.elfinbook.extensions.errors
import com.ralvivik.elfinbook.extensions.filteredEvents
import com.ralvivik.elfinbook.extensions.loading
import com.ralvivik.elfinbook.tools.Logger
import com.ralvivik.elfinbook.ui.base.data.Outcome
import com.ralvivik.elfinbook.ui.filemanage.repository.INoticeRepository
import kotlinx.coroutines.launch

class NoticeViewModel(mApp: Application, private val mNoticeRepository: INoticeRepository) : AndroidViewModel(mApp) {

    companion object {
        /**
         * Kept in the companion, so every NoticeViewModel instance shares it for the life of the
         * process. Only clearNoticeFetched or a thrown fetch resets it.
         */
        private var noticeFetched = false
    }

    private val noticeResult = MediatorLiveData<Outcome<UserNotice>>()
    val noticeEvent = noticeResult.filteredEvents {
        // The filter passes a notice on only when the user has not yet read it.
        Logger.log("user have read : ${it!!.userHaveRead()}")
        !it!!.userHaveRead()
    }
    val noticeFlag = noticeResult.loading()
    val noticeStatus = noticeResult.errors()

    /**
     * 获取用户协议
     */
    fun fetchUserNotice() {
        // A logged-out user triggers no fetch and leaves noticeFetched untouched.
        if (AppConfig.isLogin()) {
            viewModelScope.launch {
                if (!noticeFetched) {
                    // Set before the fetch, and reset if the fetch throws, so the flag is
                    // false for a later call after a failure.
                    noticeFetched = true
                    try {
                        fetchUserProtocolNotice()
                    } catch (e: Throwable) {
                        noticeFetched = false
                        throw e
                    }
                }
            }
        }
    }

    private suspend fun fetchUserProtocolNotice() {
        Logger.log("fetch user protocol notice")
        val result = mNoticeRepository.fetchNotice()
        noticeResult.addSource(result) { postNotice(it) }
    }

    private fun postNotice(outcome: Outcome<UserNotice>?) {
        // Uses value rather than postValue, because addSource callbacks run on the main thread.
        noticeResult.value = outcome
    }

    fun refreshDeviceInfo() {
        DeviceInfoRepository.getOrCreate(getApplication()).pushDeviceInfoIfNeed()
    }

    fun clearNoticeFetched() {
        noticeFetched = false
    }
}
