/*
 * Holds one thumbnail's image path and the selection flag the adapter rewrites.
 */
package com.ralvivik.elfinbook.ui.filemanage.adapter

import androidx.annotation.Keep

@Keep
data class  BatchOcrThumbnailData(
    val imagePath : String = "",
    var selected : Boolean = false
)
