package com.ralvivik.elfinbook.data

/**
 * One border point of an original image, in that image's pixels; sent as JSON inside
 * [OriginContent].
 */
data class OriginPoint(
    val x: Int,
    val y: Int,
)
