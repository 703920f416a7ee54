/*
 * Turns a response body into an ApiResponse. It first reads the generic ApiResult envelope with
 * Gson, then converts its data to the method's declared type only when the code is "0".
 */
package com.ralvivik.elfinbook.network.adapter

import com.google.gson.Gson
import com.ralvivik.elfinbook.network.ApiResponse
import com.ralvivik.elfinbook.network.ApiResult
import okhttp3.ResponseBody
import retrofit2.Converter
import java.lang.reflect.Type

/**
 * 请求数据响应Converter
 *
 */
internal class ApiResponseBodyConverter(
    private val gson: Gson,
    private val typeToken: Type,
    private val excludeErrorCode: Array<String>
) : Converter<ResponseBody, ApiResponse<*>> {
    /**
     * `use` closes the body once conversion ends, even if reading throws.
     */
    override fun convert(value: ResponseBody): ApiResponse<*> = value.use {
        val jr = gson.newJsonReader(value.charStream())
        // Lenient mode lets the reader accept loosely formed JSON that strict parsing would
        // reject.
        jr.isLenient = true
        val tempResult = ApiResult<Any>()
        val result: ApiResult<*> =
            gson.getAdapter(ApiResult::class.java).read(jr)
        var newData: Any? = null
        if (result.code == "0") {
            // The raw ApiResult adapter leaves data as Gson's default maps and lists. Writing it
            // back to JSON and parsing it with typeToken yields the declared type, for example a
            // List<Book>.
            newData = gson.fromJson(gson.toJson(result.data), typeToken)
        }else{
            // Any other code passes data through unconverted.
            newData = result.data
        }
        ApiResponse.create2(result.code.toString(), result.message, newData, excludeErrorCode)
    }

}
