/*
 * Serializes a source and poi pair as Paper.ImageInfo JSON through GsonUtils, and maps the listed
 * source codes to other codes, returning 0 for any unlisted one.
 */
package com.ralvivik.elfinbook.tools

import com.ralvivik.elfinbook.data.Paper

object ImageInfoHelper {

    @JvmStatic
    fun toImageInfoJson(source: Int, poi: Int): String {
        val info = Paper.ImageInfo(source, poi)
        return GsonUtils.toJson(info)
    }

    fun mapSourceCode(source: Int): Int {
        return when (source) {
            0 -> 106
            1 -> 103
            2 -> 101
            3 -> 105
            4 -> 108
            99 -> 120
            else -> 0
        }
    }
}
