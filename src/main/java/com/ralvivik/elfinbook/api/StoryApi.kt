/*
 * Declares one suspend Retrofit call that sends a phrase as a query parameter and returns story
 * data in ApiResponse.
 */
package com.ralvivik.elfinbook.api

import com.ralvivik.elfinbook.data.StoryInfo
import com.ralvivik.elfinbook.network.ApiResponse
import com.ralvivik.elfinbook.network.annotation.ApiResponseMarker
import retrofit2.http.GET
import retrofit2.http.Query

interface StoryApi {

    @ApiResponseMarker
    @GET("sketch/story")
    suspend fun getStory(
        @Query("phrase") phrase: String
    ): ApiResponse<StoryInfo>

}
