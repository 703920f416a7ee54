/*
 * Turns Retrofit calls returning a BaseModel into their data or a StateException carrying a
 * numeric code, and maps thrown errors onto ErrorMsg values for LiveData observers.
 */
package com.ralvivik.elfinbook.extensions

import androidx.lifecycle.MutableLiveData
import com.ralvivik.elfinbook.mvp.base.BaseModel
import com.ralvivik.elfinbook.ui.base.data.ErrorMsg
import com.ralvivik.elfinbook.ui.base.data.throwError
import com.ralvivik.elfinbook.ui.base.data.StateException
import java.io.IOException
import retrofit2.Call

@Throws(IllegalStateException::class)
fun <T> defaultCodeFilter(data: BaseModel<T>): T {
    // Only code "0" counts as success; a null or non-numeric code becomes 240.
    return if (data.code == "0") data.data else {
        val foo = "Data is invalid.It's code is ${data.code}"
        throw StateException(
            try {
                data.code?.toInt() ?: 240
            } catch (t: NumberFormatException) {
                240
            }, foo)
    }
}


@ExperimentalStdlibApi
@Throws(StateException::class)
fun <T> Call<BaseModel<T>>.resolveData(
    codeFilter: BaseModel<T>.() -> T = ::defaultCodeFilter
): T =
    try {
        // execute() blocks, so this must run off the main thread; HTTP failures and IOExceptions
        // both map to 65280.
        val resp = execute()
        if (!resp.isSuccessful) {
            val errBody = resp.errorBody()?.string() ?: "Unknown network error."
            throwError(65280, errBody)
        }
        val model: BaseModel<T> =
            resp.body() ?: throwError(240, "Empty response body.")
        try {
            model.codeFilter()
        } catch (t: Throwable) {
            // A filter failure is rethrown with the server's code and message, replacing the
            // default filter's own text.
            val foo = model.code.toIntOrNull() ?: 240
            throwError(foo, model.message ?: "Unknown server error.")
        }
    } catch (e: IOException) {
        throwError(65280, "Network happens error.")
    }

/**
 * Should be safety.
 * This func will try to update the data of the error live data.
 * Transfer:[StateException] -> [ErrorMsg]
 */
fun MutableLiveData<ErrorMsg>.postError(t: Throwable) = postValue(
    when (t) {
        is StateException -> t.asErrorMsg()
        is IOException -> ErrorMsg.NETWORK_ERROR
        else -> ErrorMsg.UNKNOWN
    }
)
