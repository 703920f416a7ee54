/*
 * Declares a Retrofit call that streams a body from any absolute URL, so callers must read and
 * close it themselves.
 */
package com.ralvivik.elfinbook.api

import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Streaming
import retrofit2.http.Url

interface DownloadApi {

    // 动态接口：传递任何完整 URL
    @Streaming
    @GET
    fun downloadFile(@Url fileUrl: String): Call<ResponseBody>

}
