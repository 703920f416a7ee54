/*
 * Fetches the notice list from the server through a Retrofit API on the IO dispatcher and keeps
 * only its first entry.
 */
package com.ralvivik.elfinbook.ui.filemanage.repository

import com.ralvivik.elfinbook.api.RetrofitClient
import com.ralvivik.elfinbook.data.UserNotice
import com.ralvivik.elfinbook.extensions.resolveData
import com.ralvivik.elfinbook.ui.filemanage.bi.NoticeApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class NoticeRemoteDataSource : INoticeRepository.RemoteNoticeSource {

    /**
     * Built on first use, so the Retrofit client is not touched until a notice is loaded.
     */
    private val mUserNoticeApi by lazy {
        RetrofitClient.getRetrofit().create(NoticeApi::class.java)
    }

    override suspend fun loadNotice(): UserNotice? {
        return withContext(Dispatchers.IO) {
            val result = mUserNoticeApi.fetchNotices().resolveData()
            // Gives null when the resolved data is null, its list is null or the list is empty;
            // otherwise only element 0 is returned.
            result?.list?.takeIf { it.isNotEmpty() }?.get(0)
        }
    }

}
