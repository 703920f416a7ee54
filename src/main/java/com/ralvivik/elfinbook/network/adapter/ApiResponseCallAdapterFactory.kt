/*
 * Supplies ApiResponseCallAdapter only for service methods annotated with ApiResponseMarker that
 * return a parameterized Call. Returning null in every other case lets Retrofit try its remaining
 * call adapter factories.
 */
package com.ralvivik.elfinbook.network.adapter

import com.ralvivik.elfinbook.network.annotation.ApiResponseMarker
import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.Retrofit
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

class ApiResponseCallAdapterFactory : CallAdapter.Factory() {

    override fun get(
        returnType: Type,
        annotations: Array<Annotation>,
        retrofit: Retrofit
    ): CallAdapter<*, *>? {
        val hasMarker = annotations.any {
            it is ApiResponseMarker
        }
        if (!hasMarker) {
            // 只解析添加标注的方法
            return null
        }
        if (getRawType(returnType) != Call::class.java) {
            // 只拦截Call返回方法
            return null
        }
        // A marked method returning a raw Call fails here with IllegalStateException instead of
        // falling through.
        check(returnType is ParameterizedType) {
            // ApiResponse返回必须包括子类型
            "ApiResponse must be parameterized as ApiResponse<Foo> or ApiResponse<? extends Foo>"
        }
        // For Call<ApiResponse<Foo>> this gives ApiResponse<Foo>. A wildcard argument resolves to
        // its upper bound.
        val responseType = getParameterUpperBound(0, returnType)
        return ApiResponseCallAdapter<Any>(responseType)
    }

    companion object {
        /**
         * Create a factory instance.
         */
        fun create() = ApiResponseCallAdapterFactory()
    }
}
