/*
 * Describes a thumbnail download request keyed by its file name, and derives the matching
 * thumbnail file name from it.
 */
package com.ralvivik.elfinbook.network.glide.model

import com.ralvivik.elfinbook.extensions.isEmptyPath
import com.ralvivik.elfinbook.network.glide.resolver.DownloadRequest

data class Thumbnail(val fileName: String, val useOriginalIfExists: Boolean) : DownloadRequest {
    fun getThumbnailFileName(): String? {
        if (fileName.isEmptyPath()) return null
        val extensionIndex = fileName.indexOf(".jpg")
        if (extensionIndex < 0) return null
        // For example, "page.jpg" gives "page_thumb.jpg". Anything after the first ".jpg" is
        // dropped, and a name without ".jpg" gives null.
        return fileName.substring(0, extensionIndex) + "_thumb.jpg"
    }

    override val key: String get() = fileName
}
