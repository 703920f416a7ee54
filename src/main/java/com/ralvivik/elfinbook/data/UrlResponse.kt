/*
 * Carries a single URL string returned in a response body.
 */
package com.ralvivik.elfinbook.data

data class UrlResponse(val url: String)
