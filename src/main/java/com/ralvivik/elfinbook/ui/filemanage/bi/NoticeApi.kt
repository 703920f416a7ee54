/*
 * Retrofit interface for fetching the user's notice list; callers execute or enqueue the returned
 * Call.
 */
package com.ralvivik.elfinbook.ui.filemanage.bi

import com.ralvivik.elfinbook.data.UserNoticeList
import com.ralvivik.elfinbook.mvp.base.BaseModel
import retrofit2.Call
import retrofit2.http.GET

interface NoticeApi {
    @GET("/v2/user/notice")
    fun fetchNotices() : Call<BaseModel<UserNoticeList>>
}
