/*
 * Declares suspend Retrofit calls for OCR: reporting use of a paper, filtering results from a
 * caller-built body, and asking for a spreadsheet export.
 */
package com.ralvivik.elfinbook.api

import com.ralvivik.elfinbook.data.OcrLimitInfo
import com.ralvivik.elfinbook.data.OcrResultFilterInfo
import com.ralvivik.elfinbook.network.ApiResponse
import com.ralvivik.elfinbook.network.annotation.ApiResponseMarker
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * Only reportOcr's path begins with a slash, so Retrofit resolves it from the host root; the
 * others resolve against the base URL path.
 */
interface OcrApi {
    /**
     * 上报 OCR 接口
     * @param paperId 纸张 ID
     * @return ApiResponse<OcrLimitInfo>
     */
    @ApiResponseMarker
    @FormUrlEncoded
    @POST("/ocr/report")
    suspend fun reportOcr(
        @Field("paperId") paperId: String
    ): ApiResponse<OcrLimitInfo>

    /**
     * 过滤 OCR 结果
     * @param body 请求体
     * @return ApiResponse<OcrResultFilterInfo>
     */
    @ApiResponseMarker
    @POST("ocr/filter")
    suspend fun filterOcr(
        @Body body: RequestBody
    ): ApiResponse<OcrResultFilterInfo>

    /**
     * Sends the paper ID and OCR language as form fields; the payload comes back untyped.
     */
    @ApiResponseMarker
    @FormUrlEncoded
    @POST("ocr/excel")
    suspend fun exportOcrExcel(
        @Field("paperId") paperId: String,
        @Field("ocrLang") ocrLang: String,
    ): ApiResponse<Any>
}
