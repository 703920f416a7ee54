/*
 * Builds one shared network client when this object is first used and exposes its OkHttp client
 * and Retrofit instance. The builder sets OkHttp interceptors and timeouts, the release base URL,
 * and Retrofit's call adapters and converters, with both converters sharing one lenient Gson
 * instance.
 */
package com.ralvivik.elfinbook.network

import com.google.gson.GsonBuilder
import com.ralvivik.AppConstants
import com.ralvivik.elfinbook.net.interceptor.CommonHeaderInterceptor
import com.ralvivik.elfinbook.net.interceptor.RetryInterceptor
import com.ralvivik.elfinbook.network.adapter.ApiResponseCallAdapterFactory
import com.ralvivik.elfinbook.network.adapter.ApiResponseConverterFactory
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

object ElfinNetClient {
    private val netClient = lazy { buildNetClient() }

    /**
     * Both properties are assigned when the object initializes, so the lazy build runs then and
     * both come from the same NetClient.
     */
    val okHttpClient = lazyNetClient().okHttpClient

    val retrofit = lazyNetClient().retrofit

    private fun lazyNetClient(): NetClient {
        return netClient.value
    }

    private fun buildNetClient(): NetClient {
        return NetClient.Builder {
            okHttp {
                // Added before the header interceptor, so OkHttp places it earlier in the
                // application interceptor chain.
                addInterceptor {
                    type = 1
                    interceptor = RetryInterceptor()
                }
                addInterceptor {
                    interceptor = CommonHeaderInterceptor()
                }
                connectTimeout {
                    5L to TimeUnit.MINUTES
                }
                readTimeout {
                    3L to TimeUnit.MINUTES
                }
                writeTimeout {
                    3L to TimeUnit.MINUTES
                }
            }
            retrofitConfig {
                baseUrl { AppConstants.RELEASE_URL }
            }
            retrofit { val builder = this
                val gson = GsonBuilder().setLenient().create()
                // Retrofit tries factories in the order they were added, so the ApiResponse
                // adapter and converter are offered each type before RxJava and plain Gson.
                builder.addCallAdapterFactory(ApiResponseCallAdapterFactory.create())
                builder.addConverterFactory(ApiResponseConverterFactory.create(gson))
                builder.addConverterFactory(GsonConverterFactory.create(gson))
                builder.addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                builder
            }
        }.build2()
    }
}
