/*
 * The client's last interceptor records the request it receives and answers 200 with "{}" without
 * touching the network. Application interceptors run in the order they are added, so the recorded
 * request is exactly what CommonHeaderInterceptor passed on.
 */
package com.ralvivik.elfinbook.net.interceptor

import android.os.Build
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The common parameters CommonHeaderInterceptor appends to every request's query. */
@RunWith(RobolectricTestRunner::class)
class CommonHeaderInterceptorTest {
    @Test
    fun appendsCommonParameters() {
        var sent: Request? = null
        val client = OkHttpClient.Builder()
            .addInterceptor(CommonHeaderInterceptor())
            .addInterceptor { chain ->
                sent = chain.request()
                Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(200)
                    .message("OK").body(ResponseBody.create(null, "{}")).build()
            }.build()
        // The existing a=1 shows that the parameters are appended and the original query is kept.
        client.newCall(Request.Builder().url("http://127.0.0.1/v4/user/detail?a=1").build()).execute()
        val url = sent!!.url()
        assertEquals("1", url.queryParameter("a"))
        assertEquals("android", url.queryParameter("device"))
        // systemVersion is the SDK level as a decimal string and deviceMobile is the Build model;
        // timestamp and lang are only checked to be present.
        assertEquals(Build.VERSION.SDK_INT.toString(), url.queryParameter("systemVersion"))
        assertEquals(Build.MODEL, url.queryParameter("deviceMobile"))
        assertNotNull(url.queryParameter("timestamp"))
        assertNotNull(url.queryParameter("lang"))
        assertNull(url.queryParameter("token")) // no user stored: logged out
    }
}
