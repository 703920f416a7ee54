/*
 * Wraps an original image as a download request whose key is its image path, together with a force
 * flag.
 */
package com.ralvivik.elfinbook.network.glide.model

import com.ralvivik.elfinbook.network.glide.resolver.DownloadRequest

data class OriginalRequest(
    val original: OriginalImage,
    val force: Boolean
) : DownloadRequest {
    override val key: String get() = original.imagePath
}
