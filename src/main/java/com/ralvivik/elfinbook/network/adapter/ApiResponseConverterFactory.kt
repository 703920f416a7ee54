/*
 * Provides the response converter for methods marked with ApiResponseMarker whose body type is
 * ApiResponse. It passes on the Gson instance, the inner type argument and any error codes listed
 * in ApiResponseExclude. Request bodies and other response types get null, so Retrofit moves on to
 * later converter factories.
 */
package com.ralvivik.elfinbook.network.adapter

import com.google.gson.Gson
import com.ralvivik.elfinbook.network.ApiResponse
import com.ralvivik.elfinbook.network.annotation.ApiResponseExclude
import com.ralvivik.elfinbook.network.annotation.ApiResponseMarker
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.Retrofit
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

/**
 * 请求Converter
 * @param gson 请求Gson
 *
 */
class ApiResponseConverterFactory(private val gson: Gson) : Converter.Factory() {

    override fun responseBodyConverter(
        type: Type,
        annotations: Array<Annotation>,
        retrofit: Retrofit
    ): Converter<ResponseBody, *>? {
        val rawType = getRawType(type)

        val hasMarker = annotations.any {
            it is ApiResponseMarker
        }
        if (!hasMarker) {
            return null
        }
        // Only the first ApiResponseExclude counts. Without one, the converter receives an empty
        // array.
        val excludeAnnotation = annotations.filterIsInstance<ApiResponseExclude>().firstOrNull()
        // This check comes after the marker check, so a marked method with another return type is
        // skipped rather than rejected.
        if (rawType != ApiResponse::class.java) {
            return null
        }
        // A bare ApiResponse without a type argument throws IllegalStateException here.
        check(type is ParameterizedType){
            // ApiResponse返回必须包括子类型
            "The result for method must be a ParameterizedType."
        }

        // For ApiResponse<List<Book>> this is List<Book>. The converter uses it to convert data
        // when the code is "0".
        val parameterUpperBound = getParameterUpperBound(0, type)
        if (getRawType(parameterUpperBound) == Void::class.java) {
        }

        return ApiResponseBodyConverter(gson, parameterUpperBound, excludeAnnotation?.exclude ?: emptyArray())
    }

    override fun requestBodyConverter(
        type: Type,
        parameterAnnotations: Array<Annotation>,
        methodAnnotations: Array<Annotation>,
        retrofit: Retrofit
    ): Converter<*, RequestBody>? {
        // Request bodies are always left to other converter factories.
        return null
    }

    companion object {
        /**
         * Create a factory instance.
         */
        fun create(gson: Gson) = ApiResponseConverterFactory(gson)
    }
}
