/*
 * Builds a Retrofit whose OkHttp client answers every call from an interceptor with a fixed HTTP
 * code and body, read through the app's ApiResponse call adapter and Gson converter. Each reply
 * maps to one subtype: code "0" with data to success, "0" with null data to empty, any other code
 * to a server error that keeps the message, and HTTP 500 to a request error.
 */
package com.ralvivik.elfinbook.network

import com.google.gson.Gson
import com.ralvivik.elfinbook.network.adapter.ApiResponseCallAdapterFactory
import com.ralvivik.elfinbook.network.adapter.ApiResponseConverterFactory
import com.ralvivik.elfinbook.network.annotation.ApiResponseMarker
import kotlinx.coroutines.runBlocking
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Response
import okhttp3.ResponseBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import retrofit2.Retrofit
import retrofit2.http.GET
import java.net.SocketTimeoutException

/** The reply envelope {code, message, data} as the app's Retrofit adapters read it. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ApiResponseEnvelopeTest {
    /**
     * The get method is suspend, so envelopeCodes calls it inside runBlocking.
     */
    interface Api {
        @ApiResponseMarker
        @GET("v4/user/detail")
        suspend fun get(): ApiResponse<String>
    }

    /**
     * Each call builds a fresh client and Retrofit, so every reply is independent; the base URL's
     * host is never contacted.
     */
    private fun api(httpCode: Int, body: String): Api {
        val client = OkHttpClient.Builder().addInterceptor { chain ->
            Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1)
                .code(httpCode).message("x")
                .body(ResponseBody.create(MediaType.parse("application/json"), body)).build()
        }.build()
        return Retrofit.Builder().baseUrl("http://127.0.0.1/").client(client)
            .addCallAdapterFactory(ApiResponseCallAdapterFactory.create())
            .addConverterFactory(ApiResponseConverterFactory.create(Gson()))
            .build().create(Api::class.java)
    }

    @Test
    fun envelopeCodes() = runBlocking {
        val ok = api(200, """{"code":"0","message":"","data":"alice"}""").get()
        assertEquals("alice", (ok as ApiSuccessResponse).body)
        assertTrue(api(200, """{"code":"0","message":"","data":null}""").get() is ApiEmptyResponse)
        val err = api(200, """{"code":"3000","message":"boom","data":null}""").get() as ApiErrorResponse
        assertEquals(ApiResponse.SERVER_ERROR, err.errorCode)
        assertEquals("boom", err.errorMsg)
        // Even with a body that is not JSON, the reply is an ApiErrorResponse carrying
        // REQUEST_ERROR.
        val http = api(500, "oops").get() as ApiErrorResponse
        assertEquals(ApiResponse.REQUEST_ERROR, http.errorCode)
        // fromThrowable is called directly, without a request: a SocketTimeoutException maps to
        // CONNECT_TIMEOUT.
        val timeout = ApiResponse.fromThrowable<String>(SocketTimeoutException())
        assertEquals(ApiResponse.CONNECT_TIMEOUT, (timeout as ApiErrorResponse).errorCode)
    }
}
