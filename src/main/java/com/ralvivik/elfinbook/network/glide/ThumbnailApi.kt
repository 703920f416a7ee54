/*
 * Declares Retrofit endpoints for image data: two streamed GETs that return thumbnail bytes, and
 * one form POST that sends a file name and gets back an ApiResponse wrapping a String.
 */
package com.ralvivik.elfinbook.network.glide

import com.ralvivik.elfinbook.network.ApiResponse
import com.ralvivik.elfinbook.network.annotation.ApiResponseMarker
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Streaming
import retrofit2.http.Url

interface ThumbnailApi {


    @GET("/sync/thumbnail/{imagePath}")
    @Streaming
    suspend fun thumbnail(@Path("imagePath") imagePath: String): ResponseBody


    @FormUrlEncoded
    @POST("sync/getImage")
    @ApiResponseMarker
    suspend fun syncImage(@Field("fileName") fileName: String): ApiResponse<String>

    /**
     * Takes the whole URL on each call, and the caller must run the returned Call itself.
     */
    @GET
    @Streaming
    fun thumbnailCall(@Url imagePath: String): Call<ResponseBody>
}
