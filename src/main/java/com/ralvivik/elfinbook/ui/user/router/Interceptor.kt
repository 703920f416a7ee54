/*
 * Steps that may rewrite a request string, passed along a Chain.
 */
package com.ralvivik.elfinbook.ui.user.router

interface Interceptor {
    fun intercept(chain: Chain): String

    interface Chain {
        fun request(): String
        fun proceed(request: String): String
    }
}
