package com.ralvivik.elfinbook.network

import androidx.annotation.Keep

/**
 * 成功且有返回数据
 */
@Keep
data class ApiSuccessResponse<T>(val body: T) : ApiResponse<T>()
