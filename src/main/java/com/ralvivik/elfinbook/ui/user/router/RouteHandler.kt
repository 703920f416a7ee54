/*
 * Handles a routed request string, returning true when it took it.
 */
package com.ralvivik.elfinbook.ui.user.router

import android.content.Context

interface RouteHandler {
    fun handle(context: Context, request: String): Boolean
}
