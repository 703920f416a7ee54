package com.ralvivik.elfinbook.puzzleWord.entity

import androidx.annotation.Keep

/**
 * The categories of one level, in play order, each with its phrases.
 */
@Keep
data class LevelCategories(
    val list: List<WordCategoryInfo>
)
