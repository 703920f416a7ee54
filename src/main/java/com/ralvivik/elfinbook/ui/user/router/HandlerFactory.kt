/*
 * Builds a RouteHandler for a given request string.
 */
package com.ralvivik.elfinbook.ui.user.router

interface HandlerFactory {
    fun createHandler(request: String): RouteHandler
}
