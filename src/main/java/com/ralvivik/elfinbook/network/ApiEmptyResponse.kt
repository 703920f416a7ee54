/*
 * Marks a response that carries no data, optionally flagged as deliberately empty.
 */
package com.ralvivik.elfinbook.network

import androidx.annotation.Keep

@Keep
class ApiEmptyResponse<T>(val isEmptyResponse: Boolean = false) : ApiResponse<T>()
