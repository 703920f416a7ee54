/*
 * Holds a list of color integers and rectangles, each given as an integer list.
 */
package com.ralvivik.elfinbook.anki.data

import androidx.annotation.Keep

@Keep
data class AnkiJson(
    val colors: List<Int>,
    val rects: List<List<Int>>
)
