/*
 * Takes a request string and routes it using an Android Context.
 */
package com.ralvivik.elfinbook.ui.user.router

import android.content.Context

interface Router {
    fun route(context: Context, request: String)
}
