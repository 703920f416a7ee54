/*
 * Declares RxJava 1 Retrofit calls for web exports: a spreadsheet export for a paper, a
 * Word-to-JSON conversion that returns a URL, and a streamed fetch of any absolute URL.
 */
package com.ralvivik.elfinbook.api

import com.ralvivik.elfinbook.data.ExcelData
import com.ralvivik.elfinbook.data.UrlResponse
import com.ralvivik.elfinbook.mvp.base.BaseModel
import com.ralvivik.elfinbook.network.annotation.ApiResponseMarker
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Streaming
import retrofit2.http.Url

interface WebApi {

    /**
     * The leading slash makes Retrofit resolve this path from the host root, ignoring any path in
     * the base URL.
     */
    @ApiResponseMarker
    @FormUrlEncoded
    @POST("/web/excel")
    fun exportExcel(
        @Field("paperId") paperId: String,
        @Field("exportMessage") exportMessage: Int,
    ): rx.Observable<BaseModel<ExcelData>>


// Word 转换相关
    @POST("/web/word/json")
    @ApiResponseMarker
    fun convertWordToJson(@Body body: RequestBody): rx.Observable<BaseModel<UrlResponse>>

    // 动态接口：传递任何完整 URL
    @Streaming
    @GET
    fun fetchFile(@Url fileUrl: String): rx.Observable<ResponseBody>
}
