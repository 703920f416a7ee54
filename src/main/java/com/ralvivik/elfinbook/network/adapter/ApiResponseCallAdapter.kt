/*
 * Wraps Retrofit calls for ApiResponse methods so asynchronous callers always get a successful
 * Response. Both failures and server responses are rebuilt through ApiResponse.fromThrowable and
 * fromResponse. execute, cancel and the other Call members delegate straight to the wrapped call,
 * so only enqueue changes behaviour.
 */
package com.ralvivik.elfinbook.network.adapter

import com.ralvivik.elfinbook.network.ApiResponse
import okhttp3.Request
import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.Callback
import retrofit2.Response
import java.io.IOException
import java.lang.reflect.Type

/**
 * 请求适配器
 *
 */
class ApiResponseCallAdapter<T>(private val responseType: Type) :
    CallAdapter<ApiResponse<T>, Call<ApiResponse<T>>> {

    /**
     * Holds the type argument the factory took from Call<...>. Retrofit uses it to choose the body
     * converter.
     */
    override fun responseType() = responseType

    override fun adapt(call: Call<ApiResponse<T>>): Call<ApiResponse<T>> = ApiResponseCall(call)

    private class ApiResponseCall<T>(private val realCall: Call<ApiResponse<T>>) :
        Call<ApiResponse<T>> {
        @Throws(IOException::class)
        override fun execute(): Response<ApiResponse<T>> {
            return realCall.execute()
        }

        override fun clone(): Call<ApiResponse<T>> {
            // Wraps the cloned inner call again so the copy keeps the same callback adaptation.
            return ApiResponseCall(realCall.clone())
        }

        override fun isExecuted(): Boolean {
            return realCall.isExecuted
        }

        override fun cancel() {
            return realCall.cancel()
        }

        override fun isCanceled(): Boolean {
            return realCall.isCanceled
        }

        override fun timeout(): okio.Timeout {
            return realCall.timeout()
        }

        override fun request(): Request {
            return realCall.request()
        }

        override fun enqueue(callback: Callback<ApiResponse<T>>) {
            // Wrapping the callback here is the only place where results are rewritten.
            return realCall.enqueue(ApiResponseCallback(callback))
        }

        /**
         * 异步成功与失败回调适配
         */
        private class ApiResponseCallback<T>(private val callback: Callback<ApiResponse<T>>) :
            Callback<ApiResponse<T>> {

            override fun onFailure(call: Call<ApiResponse<T>>, t: Throwable) {
                // Network or conversion errors become a success Response carrying an error
                // ApiResponse. As a result, the caller's onFailure is never invoked through this
                // adapter.
                callback.onResponse(call, Response.success(ApiResponse.fromThrowable(t)))
            }

            override fun onResponse(
                call: Call<ApiResponse<T>>,
                response: Response<ApiResponse<T>>
            ) {
                // Even HTTP error responses reach the caller as Response.success. The real outcome
                // is carried inside the ApiResponse built by fromResponse.
                callback.onResponse(call, Response.success(ApiResponse.fromResponse(response)))
            }
        }
    }
}
