/*
 * Returns the pixel size of each paper's image, keyed by paper id and read through BitmapTools on
 * the first request. Only sizes with positive width and height are cached, so a failed read is
 * returned as it is and tried again on the next call.
 */
package com.ralvivik.elfinbook.newpaint.core.utils

import android.graphics.Point
import com.ralvivik.elfinbook.tools.BitmapTools
import com.ralvivik.elfinbook.tools.Logger

object PaperSizeCache {

    private val sizeMap = mutableMapOf<String, Point>()

    fun getPaperSize(paperId: String, imagePath: String): Point {
        var size = sizeMap[paperId]
        if (size == null) {
            size = BitmapTools.getImageSize(imagePath)
            Logger.debug("[PaperSizeCacheUtils]", "paperId: $paperId ${size.x} ${size.y}")
            // Only cache valid sizes
            if (size.x > 0 && size.y > 0) {
                sizeMap[paperId] = size
            }
        }
        return size
    }
}
