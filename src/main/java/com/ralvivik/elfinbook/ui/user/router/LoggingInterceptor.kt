/*
 * Logs the request about to be routed under the router's tag and returns it unchanged.
 */
package com.ralvivik.elfinbook.ui.user.router

import com.ralvivik.elfinbook.tools.Logger

class LoggingInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): String {
        val request = chain.request()
        Logger.info("[ElfinRouter]", "Router will route:$request")
        return request
    }
}
