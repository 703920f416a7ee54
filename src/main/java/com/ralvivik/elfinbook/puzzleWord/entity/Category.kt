package com.ralvivik.elfinbook.puzzleWord.entity

import androidx.annotation.Keep

/**
 * The learned list from the backend: one entry per category the player has learned phrases in.
 */
@Keep
data class Category(
    val categoryList: List<CategoryItem>
)
