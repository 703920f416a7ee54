package com.ralvivik.elfinbook.network

import androidx.annotation.Keep

/**
 * 错误
 */
@Keep
data class ApiErrorResponse<T>(
    val errorCode: String,
    val errorMsg: String?,
    val throwable: Throwable?
) : ApiResponse<T>()
