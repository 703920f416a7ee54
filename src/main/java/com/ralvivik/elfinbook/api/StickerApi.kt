/*
 * Declares Retrofit calls for stickers: syncing the library and subscriptions, searching by
 * keywords, and fetching subscribed and custom sticker lists. Both sync calls send a caller-built
 * RequestBody, so its format and content type come from the caller.
 */
package com.ralvivik.elfinbook.api

import com.ralvivik.elfinbook.mvp.base.BaseModel
import com.ralvivik.elfinbook.network.ApiResponse
import com.ralvivik.elfinbook.network.annotation.ApiResponseMarker
import com.ralvivik.elfinbook.ui.jsbridge.CustomStickerList
import com.ralvivik.elfinbook.ui.jsbridge.StickerList
import com.ralvivik.elfinbook.ui.jsbridge.StickerSearchResult
import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * Suspend methods return ApiResponse directly, while the two list getters return a Call that the
 * caller must execute or enqueue.
 */
interface StickerApi {
    // 同步贴纸库
    @ApiResponseMarker
    @POST("sticker/sync")
    suspend fun syncStickers(@Body stickers: RequestBody): ApiResponse<Any>

    // 搜索贴纸
    @ApiResponseMarker
    @GET("sticker/search")
    suspend fun searchStickers(@Query("keywords") keywords: String): ApiResponse<StickerSearchResult>

    // 获取订阅贴纸列表
    @ApiResponseMarker
    @GET("sticker/subscribe/list")
    fun getSubscribeList(): Call<BaseModel<StickerList>>

    // 同步订阅贴纸列表
    @ApiResponseMarker
    @POST("sticker/subscribe/sync")
    suspend fun syncSubscription(@Body stickers: RequestBody): ApiResponse<Any>

    // 获取用户自定义贴纸列表
    @ApiResponseMarker
    @GET("sticker/custom")
    fun getCustomStickers(): Call<BaseModel<CustomStickerList>>

}
