/*
 * Groups images under a folder name and path, with a cover image. fromImages builds the folder
 * that holds every given image.
 */
package com.ralvivik.elfinbook.imager.entity

import androidx.annotation.Keep

@Keep
data class ImageFolder(
    val name: String,
    val path: String,
    val cover: Image,
    val images: List<Image>,
) {

    fun isAllImageFolder(): Boolean = this.path == ALL_IMAGE_PATH

    fun isEmptyCover() = this.cover == EMPTY_COVER

    companion object {

        private const val ALL_IMAGE_PATH = "/sdcard"

        /**
         * Compared by data-class equality, so any Image with these three values counts as the
         * empty cover.
         */
        private val EMPTY_COVER = Image("", "", -1)

        fun fromImages(images: List<Image>): ImageFolder = ImageFolder(
            "",
            ALL_IMAGE_PATH,
            if (images.isEmpty())
                EMPTY_COVER
            else
                images[0],
            images
        )
    }
}
