/*
 * Defines how a user notice is fetched and delivered as LiveData of an Outcome, together with the
 * local store and remote source contracts that a repository combines. A shared instance is built
 * on first request from a remote and a local notice source.
 */
package com.ralvivik.elfinbook.ui.filemanage.repository

import androidx.lifecycle.LiveData
import com.ralvivik.elfinbook.data.UserNotice
import com.ralvivik.elfinbook.ui.base.data.Outcome

interface INoticeRepository {

    interface NoticeStore {
        suspend fun hasNotice(notice: UserNotice): Boolean

        suspend fun saveNotice(notice: UserNotice)

    }

    interface RemoteNoticeSource {
        suspend fun loadNotice(): UserNotice?

    }

    suspend fun fetchNotice(): LiveData<Outcome<UserNotice>>

    companion object {
        private var instance: INoticeRepository? = null

        fun getInstance(): INoticeRepository {
            // The second null check inside the lock covers two threads that both saw null outside
            // it, so only the first one to get the lock builds and stores an instance.
            return instance ?: synchronized(this) {
                instance ?: NoticeRepository(
                    NoticeRemoteDataSource(),
                    NoticeLocalDataSource()
                ).also {
                    instance = it
                }
            }
        }
    }
}
