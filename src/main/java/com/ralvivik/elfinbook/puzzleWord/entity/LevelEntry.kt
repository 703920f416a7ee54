package com.ralvivik.elfinbook.puzzleWord.entity

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

/**
 * A level card of the game's home page: its animal, title image, background and description,
 * and how many of the level's phrases the player has learned.
 */
data class LevelEntry(
    @DrawableRes val iconRes: Int,
    @DrawableRes val titleRes: Int,
    @DrawableRes val backgroundRes: Int,
    @StringRes val descRes: Int,
    var learned: Int,
    var total: Int
) {
    fun updateProgress(learned: Int, total: Int) {
        this.learned = learned
        this.total = total
    }
}
