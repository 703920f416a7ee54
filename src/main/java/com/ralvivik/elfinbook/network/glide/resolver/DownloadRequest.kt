/*
 * Download request whose key decides which concurrent requests share one download.
 */
package com.ralvivik.elfinbook.network.glide.resolver

interface DownloadRequest {
    val key:String
}
