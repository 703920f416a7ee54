package com.ralvivik.elfinbook.api

import com.ralvivik.elfinbook.mvp.base.BaseModel
import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * Sync push: the body is the push JSON exactly as the caller built it, with its own media type.
 */
interface UserApi {
    @POST("v1/sync/send/json")
    fun sendData(@Body body: RequestBody): Call<BaseModel<Any>>
}
