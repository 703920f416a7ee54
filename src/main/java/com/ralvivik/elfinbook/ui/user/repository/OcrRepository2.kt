package com.ralvivik.elfinbook.ui.user.repository

import com.ralvivik.elfinbook.data.OcrResult
import com.ralvivik.elfinbook.network.ApiResponse
import com.ralvivik.elfinbook.network.annotation.ApiResponseMarker
import com.ralvivik.elfinbook.ui.user.Model.OcrLangTypeModel
import retrofit2.y.f_2
import retrofit2.y.t

interface OcrRepository2 {
    /**
     * The result is nullable, so callers must handle a missing language list.
     */
    suspend fun fetchOcrLanguages(): List<OcrLangTypeModel>?
    suspend fun recognizeText(language: String, imagePath: String): String

    interface OcrApi {
        @ApiResponseMarker
        @f_2("ocr/lang")
        suspend fun fetchOcrLanguageList(): ApiResponse<List<OcrLangTypeModel>>

        /**
         * The query names differ from the parameter names: language is sent as ocrLang and
         * imagePath as fileName.
         */
        @ApiResponseMarker
        @f_2("ocr/view")
        suspend fun fetchOcrResult(
            @t("ocrLang") language: String,
            @t("fileName") imagePath: String
        ): ApiResponse<OcrResult>
    }
}
