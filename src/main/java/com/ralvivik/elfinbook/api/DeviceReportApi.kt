/*
 * Declares one Retrofit call that posts arbitrary device key-value pairs as form fields, returning
 * an unexecuted Call.
 */
package com.ralvivik.elfinbook.api

import com.ralvivik.elfinbook.mvp.base.BaseModel
import retrofit2.Call
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface DeviceReportApi {

    @FormUrlEncoded
    @POST("/device/report")
    fun reportDevice(
        @FieldMap params: Map<String, String>
    ): Call<BaseModel<Any>>
}
