/*
 * Retrofit endpoints for account data: user detail, cloud space, SMS sending, account
 * verification, and binding or unbinding a third-party login. All of them except cancelSafety are
 * suspend functions that return ApiResponse and carry ApiResponseMarker. cancelSafety instead
 * returns a Call of BaseModel, which the caller must execute or enqueue.
 */
package com.ralvivik.elfinbook.ui.user.repository

import com.ralvivik.elfinbook.data.CloudSpaceInfo
import com.ralvivik.elfinbook.mvp.base.BaseModel
import com.ralvivik.elfinbook.network.ApiResponse
import com.ralvivik.elfinbook.network.annotation.ApiResponseMarker
import com.ralvivik.elfinbook.ui.user.Model.UserModel
import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST

interface UserAccountApi {

    @ApiResponseMarker
    @POST("v4/user/detail")
    suspend fun fetchUserDetail(): ApiResponse<UserModel>

    /**
     * A leading slash makes Retrofit resolve the path from the host root, dropping any base URL
     * path, unlike the relative v4/user/detail.
     */
    @ApiResponseMarker
    @GET("/sync/cloud")
    suspend fun fetchCloudSpace(): ApiResponse<CloudSpaceInfo>

    @POST("safety/cancel")
    @FormUrlEncoded
    fun cancelSafety(
        @Field("applyId") applyId: Int,
        @Field("uname") uname: String,
        @Field("password") password: String?
    ): Call<BaseModel<Any>>

    @ApiResponseMarker
    @POST("/site/sms")
    @FormUrlEncoded
    suspend fun sendSms(
        @Field("username") userName: String,
        @Field("prefix") prefix: Int, @Field("smsType") smsType: Int
    ): ApiResponse<Any>

    @ApiResponseMarker
    @POST("/v4/oauth/bind")
    @FormUrlEncoded
    suspend fun bindOAuth(
        @Field("code") oaCode: String,
        @Field("scene") loginType: Int, @Field("email") email: String?, @Field("nickname") nickname: String?, @Field(
            "user_status"
        ) userStatus: Int?
    ): ApiResponse<Any>

    @ApiResponseMarker
    @POST("/v4/user/verify")
    @FormUrlEncoded
    suspend fun verifyAccount(
        @Field("uname") account: String,
        @Field("prefix") prefix: Int?
    ): ApiResponse<Any>

    @ApiResponseMarker
    @POST("/v4/oauth/unbind")
    @FormUrlEncoded
    suspend fun unbindOAuth(@Field("scene") loginType: Int): ApiResponse<Any>

}
