/*
 * Contract for emptying the trash, with the Retrofit endpoint that POSTs a DeleteCommand as JSON
 * to trash/delete and returns an ApiResponse.
 */
package com.ralvivik.elfinbook.ui.filemanage.repository

import com.ralvivik.elfinbook.network.ApiResponse
import com.ralvivik.elfinbook.network.annotation.ApiResponseMarker
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

interface RecycleBinRepository {

    suspend fun cleanTrash()

    interface RecycleBinApi {
        @Headers("content-type: application/json")
        @ApiResponseMarker
        @POST("trash/delete")
        suspend fun deleteTrashItems(@Body command: DeleteCommand): ApiResponse<Any>

    }
}
