/*
 * Turns an elfinbook-scheme request into a host name and a query map, then hands both to the
 * subclass's dispatch, whose Boolean becomes the result. Other schemes, or strings URI cannot
 * parse, are reported as unhandled, not thrown.
 */
package com.ralvivik.elfinbook.ui.user.router.dispatchers

import android.content.Context
import com.ralvivik.elfinbook.tools.DebugLog
import com.ralvivik.elfinbook.ui.user.router.RouteHandler
import java.net.URI

abstract class BaseDispatcher: RouteHandler {
    /**
     * @return 处理被分发。
     */
    abstract fun dispatch(context: Context, path: String, params: Map<String, String>): Boolean

    override fun handle(context: Context, request: String): Boolean {
        return try {
            val uri = URI.create(request)
            if (uri.scheme == "elfinbook") {
                var params = mutableMapOf<String, String>()

                try {
                    // Each pair is split on '=' and only the first two pieces are kept. A key
                    // without '=' maps to an empty string, and a later duplicate key overwrites an
                    // earlier one.
                    uri.query?.split("&")?.map {
                        it.split("=").let { array -> array[0] to array.getOrElse(1) { "" } }
                    }?.toMap()?.also {
                        params.putAll(it)
                    }
                    // url 参数取整个 query 去掉 "url=" 后的内容
                    if (uri.query != null) {
                        if (uri.query.contains("url=")) {
                            params.put("url", uri.query.replace("url=", ""))
                        }
                    }
                } catch (_: Exception) {
                }
                uri.host?.let { dispatch(context, it, params) } == true
            } else {
                false
            }
        } catch (e: Throwable) {
            DebugLog.log("Can not resolve this request:$request")
            e.printStackTrace()
            false
        }
    }
}
