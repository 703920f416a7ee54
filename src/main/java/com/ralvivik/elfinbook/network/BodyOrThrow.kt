package com.ralvivik.elfinbook.network

import com.ralvivik.elfinbook.network.glide.AppException

/**
 * Returns the body of a successful response, otherwise throws [AppException].
 */
@Throws(AppException::class)
fun <T> ApiResponse<T>.bodyOrThrow(): T {
    // Because this when is an expression, it must cover every ApiResponse subtype. A new subtype
    // will not compile until it is handled here.
    return when (this) {
        is ApiSuccessResponse -> body
        is ApiEmptyResponse   -> throw AppException.fromEmptyResponse(this)
        is ApiErrorResponse   -> throw AppException.fromErrorResponse(this)
    }
}
