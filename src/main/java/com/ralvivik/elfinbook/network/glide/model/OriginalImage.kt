/*
 * Pairs a paper id with an image path, and both appear in toString.
 */
package com.ralvivik.elfinbook.network.glide.model

data class OriginalImage(
    val paperId: String,
    val imagePath: String
) {
    override fun toString(): String = "Original(paperId=$paperId, imagePath=$imagePath)"
}
