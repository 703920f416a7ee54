/*
 * Opens the web page that a request string identifies.
 */
package com.ralvivik.elfinbook.ui

import android.content.Context

interface WebRoute {

    fun route(context: Context, request: String)
}
