/*
 * Declares suspending sources of image data: loadFolders returns folders, and the nested
 * ImageLoader lists images for a Context.
 */
package com.ralvivik.elfinbook.imager

import android.content.Context
import com.ralvivik.elfinbook.imager.entity.Image
import com.ralvivik.elfinbook.imager.entity.ImageFolder

interface ImageRepository {
    suspend fun loadFolders(): List<ImageFolder>
    interface ImageLoader {
        suspend fun loadImages(context: Context): List<Image>
    }
}
