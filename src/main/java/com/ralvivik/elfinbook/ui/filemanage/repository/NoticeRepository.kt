/*
 * Joins the remote and local notice sources into one LiveData stream for the UI. It emits a single
 * Outcome at once, then changes that Outcome's loading, notice and error LiveData as the remote
 * load and local save finish. A notice is published only when it is new compared with the stored
 * id.
 */
package com.ralvivik.elfinbook.ui.filemanage.repository

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.liveData
import com.ralvivik.elfinbook.data.UserNotice
import com.ralvivik.elfinbook.extensions.postError
import com.ralvivik.elfinbook.ui.base.data.Outcome
import com.ralvivik.elfinbook.ui.base.data.ErrorMsg

class NoticeRepository(
    private val mRemoteDataSource: INoticeRepository.RemoteNoticeSource,
    private val mLocalDataSource: INoticeRepository.NoticeStore)
    :
    INoticeRepository {

    /**
     * The liveData builder runs its block on the main dispatcher, so the inner LiveData can be set
     * directly with value.
     */
    override suspend fun fetchNotice(): LiveData<Outcome<UserNotice>> = liveData {
        val loading = MutableLiveData<Boolean>()
        loading.value = true

        val notice = MutableLiveData<UserNotice>()
        val errorData = MutableLiveData<ErrorMsg>()
        // The Outcome is emitted before any network work, so observers see loading as true
        // straight away and keep the same LiveData objects afterwards.
        emit(Outcome(loading, errorData, notice))

        try {
            val newNotice = mRemoteDataSource.loadNotice()
            // Only a notice that is not stored locally yet gets saved and published.
            newNotice?.takeUnless { mLocalDataSource.hasNotice(it) }?.run {
                // The id is saved before the notice is published, so a second fetch of the same
                // notice finds it stored and publishes nothing.
                mLocalDataSource.saveNotice(this)
                notice.value = this
            }

            // When the remote gives null or the id is already stored, the notice LiveData is never
            // set and only loading becomes false.
            loading.value = false
        } catch (throwable: Throwable) {
            loading.value = false
            errorData.postError(throwable)
        }
    }
}
