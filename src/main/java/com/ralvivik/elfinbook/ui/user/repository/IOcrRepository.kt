/*
 * Declares OCR operations: fetching the supported recognition languages, which may be null, and
 * recognizing text in an image for a chosen language. The nested OcrApi maps both to Retrofit GET
 * calls whose results are wrapped in ApiResponse.
 */
package com.ralvivik.elfinbook.ui.user.repository

import com.ralvivik.elfinbook.data.OcrResult
import com.ralvivik.elfinbook.network.ApiResponse
import com.ralvivik.elfinbook.network.annotation.ApiResponseMarker
import com.ralvivik.elfinbook.ui.user.Model.OcrLangTypeModel
import retrofit2.http.GET
import retrofit2.http.Query

interface IOcrRepository {
    suspend fun fetchOcrLanguages(): List<OcrLangTypeModel>?
    suspend fun recognizeText(language: String, imagePath: String): String

    interface OcrApi {
        @ApiResponseMarker
        @GET("ocr/lang")
        suspend fun fetchOcrLanguageList(): ApiResponse<List<OcrLangTypeModel>>

        /**
         * The image path given by the caller is sent as the fileName query parameter, next to the
         * ocrLang value.
         */
        @ApiResponseMarker
        @GET("ocr/view")
        suspend fun fetchOcrResult(
            @Query("ocrLang") language: String,
            @Query("fileName") imagePath: String
        ): ApiResponse<OcrResult>
    }
}
