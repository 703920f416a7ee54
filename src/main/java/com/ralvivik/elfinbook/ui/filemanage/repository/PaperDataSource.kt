/*
 * Sends page images to an OCR service and reads back results, using RxJava Observables over a
 * lazily created Retrofit API. One path checks that the local image exists, builds multipart parts
 * and uploads them; the other asks for an existing result by language and path. Each path turns
 * the service's BaseModel into an OcrResult or an error.
 */
package com.ralvivik.elfinbook.ui.filemanage.repository

import com.ralvivik.elfinbook.api.OcrImageApi
import com.ralvivik.elfinbook.api.RetrofitClient
import com.ralvivik.elfinbook.data.OcrResult
import com.ralvivik.elfinbook.extensions.existsOnDevice
import com.ralvivik.elfinbook.extensions.appContext
import com.ralvivik.elfinbook.mvp.base.BaseModel
import com.ralvivik.elfinbook.tools.SystemUtils
import rx.Observable
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import java.io.File
import java.io.FileNotFoundException

class PaperDataSource : PaperOcrRepository.OcrDataSource {

    private val mPaperApi by lazy {
        RetrofitClient.getRetrofit().create(OcrImageApi::class.java)
    }

    companion object {
        /**
         * The thrown FileNotFoundException is caught by the Rx map operator and reaches
         * subscribers as onError, so the upload is never made.
         */
        private fun checkImageExists(paperFilePath: String, file: File): File {
            if (!file.existsOnDevice()) {
                throw FileNotFoundException("Can not find image by this paperFilePath:$paperFilePath")
            }
            return file
        }

        private fun buildUploadParts(
            paperFilePath: String,
            lang: String,
            file: File
        ): MutableList<MultipartBody.Part> {
            // The body is read from a new File built from the same path, while the passed file
            // only supplies the part's file name.
            return RequestBody.create(MediaType.parse("multipart/form-data"), File(paperFilePath))
                .let { requestBody ->
                    MultipartBody.Builder()
                        .setType(MultipartBody.FORM)
                        .addFormDataPart("device_token", SystemUtils.getDeviceIdentifier(appContext))
                        .addFormDataPart("ocrLang", lang)
                        .addFormDataPart(
                            "file", file.getName(),
                            requestBody
                        )
                        .build()
                        .parts()
                }
        }

        /**
         * Code "0" returns data, which may itself be null; any other code makes error() throw
         * IllegalStateException, with code and message joined directly, such as "500" and "busy"
         * giving "500busy".
         */
        private fun parseOcrResult(model: BaseModel<OcrResult>): OcrResult? {
            if (model.code == "0") {
                return model.data
            }
            error("${model.code}${model.message}")
        }

        /**
         * Unlike parseOcrResult, code "1003" yields a null result instead of an error; other codes
         * throw with code and message split by a colon.
         */
        private fun extractOcrResult(model: BaseModel<OcrResult>): OcrResult? {
            when (model.code) {
                "0" -> return model.data
                "1003" -> return null
                else -> error("${model.code}:${model.message}")
            }
        }
    }

    private fun requestOcrUpload(parts: MutableList<MultipartBody.Part>) =
        mPaperApi.uploadOcrImage(parts)

    /**
     * Since just emits a single file, switchMap here behaves like flatMap and only one upload is
     * made.
     */
    override fun requestOcrResult(lang: String, paperFilePath: String): Observable<OcrResult?> {
        return Observable.just(File(paperFilePath))
            .map { checkImageExists(paperFilePath, it) }
            .map { buildUploadParts(paperFilePath, lang, it) }
            .switchMap { requestOcrUpload(it) }
            .map { parseOcrResult(it) }
    }

    override fun fetchOcrResult(lang: String, paperImagePath: String): Observable<OcrResult?> {
        // No existence check is made here; the language and path go to the service unchanged.
        return mPaperApi.viewOcrResult(lang, paperImagePath)
            .map { extractOcrResult(it) }
    }

}
