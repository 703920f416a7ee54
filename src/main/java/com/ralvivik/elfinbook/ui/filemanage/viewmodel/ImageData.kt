package com.ralvivik.elfinbook.ui.filemanage.viewmodel

/**
 * 专门用来传递包多张图片的路径
 */
data class ImageData(
    val requestType: Int,
    val imagesPath: List<String>
)
