/*
 * Remembers, in the app's private shared preferences, the id of the last user protocol notice that
 * was handled, so a notice can be checked against it and then recorded. The check reads on
 * whatever dispatcher calls it, while the save moves to the IO dispatcher.
 */
package com.ralvivik.elfinbook.ui.filemanage.repository

import android.content.Context
import com.ralvivik.elfinbook.data.UserNotice
import com.ralvivik.elfinbook.extensions.appContext
import com.ralvivik.elfinbook.tools.Logger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class NoticeLocalDataSource : INoticeRepository.NoticeStore {

    // True when the notice id is the one already stored locally.
    override suspend fun hasNotice(notice: UserNotice): Boolean {
        // If nothing has been saved yet, the read yields null, so any notice with a non-null id
        // counts as not yet stored.
        return appContext.getSharedPreferences("com.ralvivik.elfinbook", Context.MODE_PRIVATE)
            .getString("userProtocolNoticeId", null) == notice.noticeId
    }

    override suspend fun saveNotice(notice: UserNotice) {
        withContext(Dispatchers.IO) {
            // commit() writes synchronously and returns whether it succeeded, which is why it runs
            // on the IO dispatcher.
            val result = appContext.getSharedPreferences("com.ralvivik.elfinbook", Context.MODE_PRIVATE)
                .edit()
                .putString("userProtocolNoticeId", notice.noticeId)
                .commit()
            Logger.log("User protocol notice save to local was success? $result")
        }
    }

    companion object

}
