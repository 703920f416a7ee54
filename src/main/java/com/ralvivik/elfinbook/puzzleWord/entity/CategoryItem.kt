package com.ralvivik.elfinbook.puzzleWord.entity

import androidx.annotation.Keep

/**
 * A category of the learned list with the phrases learned in it.
 */
@Keep
data class CategoryItem(
    val categoryId: Int,
    val categoryName: String,
    val phraseList: List<PhraseInfoDetail>
)
