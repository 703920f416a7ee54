/*
 * Groups a paper id's origin points with width, height and adjust text.
 */
package com.ralvivik.elfinbook.data

data class OriginContent(
    val paperId: String,
    val points: List<OriginPoint>,
    val width: Int,
    val height: Int,
    val adjust: String,
)
