/*
 * Wraps the share-code endpoints of ECodeApi so that each call returns a LiveData, which first
 * emits Resource.Loading and then one result. Each public method adapts its arguments to the API's
 * form, for example Boolean to 1 or 0 and a non-positive duration to null. It then passes a
 * suspend lambda to request, which runs it on Dispatchers.IO once the LiveData becomes active. The
 * ApiResponse subtypes become either Resource.Success with the body or Resource.Error with a
 * numeric code.
 */
package com.ralvivik.elfinbook.ui.filemanage.repository

import androidx.lifecycle.LiveData
import androidx.lifecycle.liveData
import com.ralvivik.elfinbook.data.Document
import com.ralvivik.elfinbook.data.ECode
import com.ralvivik.elfinbook.data.EShareDoc
import com.ralvivik.elfinbook.network.ApiEmptyResponse
import com.ralvivik.elfinbook.network.ApiErrorResponse
import com.ralvivik.elfinbook.network.ApiResponse
import com.ralvivik.elfinbook.network.ApiSuccessResponse
import com.ralvivik.elfinbook.network.annotation.ApiResponseMarker
import com.ralvivik.elfinbook.network.glide.AppException
import com.ralvivik.elfinbook.ui.base.data.Resource
import kotlinx.coroutines.Dispatchers
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

class ECodeRepository(private val api: ECodeApi) {

    /**
     * 搜索口令码
     */
    suspend fun checkECode(
        eCode: String,
        includeMe: Boolean = false,
        extractionCode: String? = null
    ) = request { api.checkECode(eCode, if (includeMe) 1 else 0, extractionCode) }

    /**
     * Unlike checkECode, includeMe is passed through unchanged as an Int. docId is sent as the
     * code query parameter.
     */
    suspend fun checkECodeList(
        docId: String,
        includeMe: Int,
        startSymbol: String?
    ) = request { api.checkECodeList(docId, includeMe, startSymbol) }

    /**
     * 生成口令码
     * @param docId 文档ID
     * @param duration 不大于 0 时不传
     */
    suspend fun generateECode(
        docId: String,
        duration: Int,
        encrypt: Boolean
    ) = request {
        // paperId stays at its default null and encrypt is always sent. Retrofit leaves null
        // @Field values out of the form and writes the Boolean as true or false.
        api.generateECode(
            docId = docId,
            duration = if (duration <= 0) null else duration,
            encrypt = encrypt
        )
    }

    /**
     * A null extractionCode is left out of the form, and on success the saved Document is emitted.
     */
    suspend fun saveShareDoc(
        eCode: String,
        docId: String,
        extractionCode: String?
    ) = request { api.saveShareDoc(eCode, docId, extractionCode) }


    /**
     * Calling this only builds the LiveData. The lambda runs inside the liveData block when an
     * observer becomes active, not at call time.
     */
    private suspend fun <T> request(request: suspend () -> ApiResponse<T>) =
        liveData(Dispatchers.IO) {
            emit(Resource.Loading)
            // An empty response maps to code 5 when isEmptyResponse is set and to 4 otherwise. An
            // error code of "401" gives 401 in both Resource.Error and AppException, and a
            // non-numeric code such as "E1" gives -1.
            when (val response = request.invoke()) {
                is ApiEmptyResponse ->
                    emit(Resource.Error(if (response.isEmptyResponse) 5 else 4, null))
                is ApiSuccessResponse -> emit(Resource.Success(response.body))
                is ApiErrorResponse ->
                    emit(
                        Resource.Error(
                            response.errorCode.toIntOrNull() ?: -1, AppException(
                                response.errorCode.toIntOrNull() ?: -1,
                                response.errorMsg,
                                response.throwable
                            )
                        )
                    )
            }
        }


    interface ECodeApi {

        /**
         * 搜索口令码
         */
        @POST("share/search")
        @FormUrlEncoded
        @ApiResponseMarker
        suspend fun checkECode(
            @Field("code") code: String,
            @Field("includeMe") includeMe: Int?,
            @Field("extractionCode") extractionCode: String?
        ): ApiResponse<EShareDoc>

        /**
         * 搜索口令码
         */
        @GET("share/search/list")
        @ApiResponseMarker
        suspend fun checkECodeList(
            @Query("code") code: String,
            @Query("includeMe") includeMe: Int,
            @Query("startSymbol") startSymbol: String?
        ): ApiResponse<ECodeList>

        /**
         *  生成口令码
         */
        @ApiResponseMarker
        @FormUrlEncoded
        @POST("share/code")
        suspend fun generateECode(
            @Field("docId") docId: String,
            @Field("paperId") paperId: String? = null,
            @Field("encrypt") encrypt: Boolean? = false,
            @Field("duration") duration: Int? = null
        ): ApiResponse<ECode>

        @ApiResponseMarker
        @FormUrlEncoded
        @POST("share/save")
        suspend fun saveShareDoc(
            @Field("code") code: String,
            @Field("docId") docId: String,
            @Field("extractionCode") extractionCode: String?
        ): ApiResponse<Document>

    }
}
