/*
 * Holds the shared code, message and data fields that every API response carries, exposed as plain
 * Java fields, with the JSON key names as constants.
 */
package com.ralvivik.elfinbook.network

import androidx.annotation.Keep

@Keep
open class ApiResult<T> {
    companion object {
        const val KEY_CODE = "code"
        const val KEY_DATA = "data"
        const val KEY_MESSAGE = "message"
    }
    @JvmField
    var code: String? = null
    @JvmField
    var message: String? = null
    @JvmField
    var data: T? = null
    override fun toString(): String {
        return "ApiResult(code=$code, message=$message, data=$data)"
    }
}
