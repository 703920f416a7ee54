package com.ralvivik.elfinbook.puzzleWord.entity

import androidx.annotation.Keep

/**
 * The phrases of one category, in play order.
 */
@Keep
data class LevelList(
    val list: List<PhraseInfoDetail>
)
