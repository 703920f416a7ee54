/*
 * Turns a Retrofit response or a thrown error into one subtype of the sealed ApiResponse: success
 * with data, empty, or error with a string code. Server codes and local negative codes share one
 * string space, so callers compare against these constants. create2 also posts app-wide events on
 * the bus for token or initialization failures before wrapping the raw fields.
 */
package com.ralvivik.elfinbook.network

import androidx.annotation.Keep
import com.ralvivik.elfinbook.event.EventNames
import com.ralvivik.elfinbook.event.LiveDataBus
import com.ralvivik.elfinbook.extensions.appContext
import retrofit2.Response

@Keep
sealed class ApiResponse<T> : ApiResult<T>() {
    companion object {
        const val SUCCESS = "0"

        const val UNINITIALIZED = "1004"

        const val RECEIVE_HINT = "1000"

        const val ACCOUNT_NEED_UPGRADE = "1005"

        const val INVALID_SHARE_DOC = "1007"

        const val TOKEN_INVALID = "403"
        const val UNAUTHORIZED = "401"

        const val PARAMS_FORMAT_ERROR = "2000"

        const val SERVER_ERROR = "3000"

        // 非服务器errorcode
        /**
         * Unknown errorCode
         */
        const val UNKNOWN_ERROR = "-1"

        /**
         * 网络不可用，不能连接外网
         */
        const val NETWORK_UNAVAILABLE = "-101"

        /**
         * 可连接外网，但不能连接后台服务器
         */
        const val CAN_NOT_CONNECT_TO_SERVER = "-102"

        /**
         * 连接超时的错误码
         */
        const val CONNECT_TIMEOUT = "-103"

        /**
         * 自定义错误，服务器返回的数据格式化异常
         */
        const val RESPONSE_FORMAT_ERROR = "-104"

        /**
         * 自定义错误，请求服务器错误
         */
        const val REQUEST_ERROR = "-105"

        /**
         * Always returns an ApiEmptyResponse filled with the given code, message and data,
         * whatever the code is; a code listed in excludeErrorArray only suppresses the bus event,
         * e.g. "403" with an empty array posts TERTIARY, with ["403"] posts nothing.
         */
        fun create2(code: String?, message: String?, data: Any?, excludeErrorArray: Array<String>): ApiResponse<*> {
            val apiResponse = ApiEmptyResponse<Any?>()
            if (!excludeErrorArray.contains(code)) {
                if (code == TOKEN_INVALID) {
                    LiveDataBus.post(EventNames.LIST_EVENT, EventNames.ListEvent.TERTIARY)
                } else if (code == UNINITIALIZED) {
                    LiveDataBus.post(EventNames.LIST_EVENT, EventNames.ListEvent.QUINARY)
                }
            }
            apiResponse.code = code
            apiResponse.message = message
            apiResponse.data = data
            return apiResponse
        }


        /**
         * 错误
         */
        fun <T> fromThrowable(throwable: Throwable): ApiResponse<T> {
            // An unknown host is split by current connectivity: no network gives "-101", otherwise
            // the server itself is treated as unreachable and "-102" is used.
            return if (throwable is java.net.UnknownHostException) {
                if (!com.ralvivik.elfinbook.tools.NetworkUtils.isNetworkAvailable(appContext)) {
                    //网络不可用，不能连接外网
                    ApiErrorResponse<T>(NETWORK_UNAVAILABLE, "Network is unavailable.", throwable)
                } else {
                    //可连接外网，但不能连接后台服务器
                    ApiErrorResponse<T>(
                        CAN_NOT_CONNECT_TO_SERVER,
                        "Can not connect to server.Please check server was available.", throwable
                    )
                }
            } else if (throwable is java.net.ConnectException || throwable is java.net.SocketTimeoutException || throwable is java.net.SocketException) {
                //连接超时,网络质量差
                ApiErrorResponse<T>(
                    CONNECT_TIMEOUT,
                    "Connect timeout.Maybe network was weak.", throwable
                )
            } else if (throwable is NumberFormatException
                || throwable is IllegalArgumentException
                || throwable is com.google.gson.JsonSyntaxException
            ) {
                //自定义错误，服务器返回的数据格式化异常
                ApiErrorResponse<T>(
                    RESPONSE_FORMAT_ERROR,
                    "Can not resolve response from server.", throwable
                )
            } else {
                //未知错误
                ApiErrorResponse<T>(UNKNOWN_ERROR, "Happened unknown error.", throwable)
            }
        }

        /**
         * A 2xx response is classified by the body's code field; a "0" code with data becomes
         * success, and any exception while reading the body is mapped to RESPONSE_FORMAT_ERROR
         * instead of propagating.
         */
        fun <T> fromResponse(response: Response<ApiResponse<T>>): ApiResponse<T> {
            var errorMsg: String?
            return if (response.isSuccessful) {
                try {
                    val result = response.body()
                    val data = result?.data
                    val code = result?.code

                    //请求成功并且返回了数据
                    if (code.toString() == SUCCESS) {
                        if (data != null) {
                            // The code goes along, as the sticker sync reads it from a success.
                            ApiSuccessResponse<T>(body = data).also { it.code = code }
                        } else {
                            // Code "0" with null data, e.g. {code:"0"}, gives an empty response
                            // with isEmptyResponse false.
                            ApiEmptyResponse<T>()
                        }
                    } else {
                        //请求成功并且没有返回数据，正常也走这个，因为不一定每个接口都会反回data
                        //204 205
                        if (result == null || response.code() == 204 || response.code() == 205) {
                            // A missing body also lands here, because a null code turns into the
                            // string "null", never matching SUCCESS; this yields isEmptyResponse
                            // true.
                            ApiEmptyResponse<T>(true)
                        } else {
                            // Non-empty data text wins over message, e.g. data "Invalid name" with
                            // message "fail" gives "Invalid name".
                            errorMsg =
                                if (result.data?.toString().isNullOrEmpty()) result.message else result.data?.toString()
                            ApiErrorResponse<T>(code.toString(), errorMsg, null)
                        }
                    }
                } catch (e: Throwable) {
                    //自定义错误，服务器返回的数据格式化异常
                    ApiErrorResponse<T>(
                        RESPONSE_FORMAT_ERROR,
                        "Resolve response when #create().", e
                    )
                }
            } else {
                // For example HTTP 500 gives "Request error.The server http code is 500,message is
                // ..." with the error body text kept in the attached exception; string() reads the
                // error body, so it can be read only once.
                errorMsg =
                    "Request error.The server http code is " + response.code() + ",message is " + response.message()
                val msg = response.errorBody()?.string() ?: "Unknown error."
                ApiErrorResponse<T>(REQUEST_ERROR, errorMsg, IllegalStateException(msg))
            }
        }
    }
}
