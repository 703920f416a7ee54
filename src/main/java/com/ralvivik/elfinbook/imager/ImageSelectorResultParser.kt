/*
 * Hands a non-null result Intent to ImageSelectorActivity.parseArgs and returns null for a null
 * Intent.
 */
package com.ralvivik.elfinbook.imager

import android.content.Intent
import com.ralvivik.elfinbook.imager.entity.ImageSelectorResult

object ImageSelectorResultParser {
    @JvmStatic
    fun fromIntent(data: Intent?): ImageSelectorResult? {
        return if (data == null) null else ImageSelectorActivity.parseArgs(data)
    }
}
