/*
 * syncImages turns papers into a list of flows of Async string states, and SyncImageApi is the
 * Retrofit endpoint that posts multipart image parts with an ocrLang query value.
 */
package com.ralvivik.elfinbook.ui.filemanage.viewmodel

import com.airbnb.mvrx.Async
import com.ralvivik.elfinbook.data.Paper
import com.ralvivik.elfinbook.network.ApiResponse
import com.ralvivik.elfinbook.network.annotation.ApiResponseMarker
import kotlinx.coroutines.flow.Flow
import okhttp3.MultipartBody
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Query

interface SyncImageService {
    suspend fun syncImages(papers: List<Paper>): List<Flow<Async<String>>>
    
    interface SyncImageApi {
        // With @Multipart every body argument must be a @Part, and a list argument sends each
        // MultipartBody.Part as its own part.
        @POST("v1/sync/image")
        @ApiResponseMarker
        @Multipart
        suspend fun uploadSyncImage(@Part parts: List<MultipartBody.Part>, @Query("ocrLang") ocrLang: String): ApiResponse<Any>
    }
}
