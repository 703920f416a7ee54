/*
 * Declares RxJava 1 Retrofit calls for OCR images: a multipart upload of caller-built parts and a
 * lookup by language and file name, both emitting a wrapped OcrResult.
 */
package com.ralvivik.elfinbook.api

import com.ralvivik.elfinbook.data.OcrResult
import com.ralvivik.elfinbook.mvp.base.BaseModel
import okhttp3.MultipartBody
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Query

interface OcrImageApi {


    // 查看 OCR 的返回结果
    @GET("ocr/view")
    fun viewOcrResult(
        @Query("ocrLang") ocrLang: String,
        @Query("fileName") fileName: String
    ): rx.Observable<BaseModel<OcrResult>>

    // 上传 OCR 图片
    @Multipart
    @POST("ocr/uploadImage")
    fun uploadOcrImage(@Part body: List<MultipartBody.Part>): rx.Observable<BaseModel<OcrResult>>
}
