/*
 * Gives Glide a cache key made from a file name alone. The digest, equality and hash all use only
 * that name, so keys with equal names match.
 */
package com.ralvivik.elfinbook.network.glide.model

import com.bumptech.glide.load.Key
import java.security.MessageDigest

class ThumbnailKey(private val fileName: String) : Key {
    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        // Kotlin's toByteArray defaults to UTF-8.
        messageDigest.update(fileName.toByteArray())
    }

    override fun equals(other: Any?): Boolean {
        return !(other == null || other !is ThumbnailKey || fileName != other.fileName)
    }

    override fun hashCode(): Int {
        return fileName.hashCode()
    }

    override fun toString(): String {
        return "ThumbnailKey(fileName='$fileName')"
    }
}
