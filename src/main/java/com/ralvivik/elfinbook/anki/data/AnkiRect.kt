/*
 * Pairs an Android Rect with a fromUser flag.
 */
package com.ralvivik.elfinbook.anki.data

import android.graphics.Rect
import androidx.annotation.Keep

@Keep
data class AnkiRect(
    val rect: Rect,
    val fromUser: Boolean = false
) {
    /**
     * Copies the mutable Rect, so changing one copy leaves the other unchanged.
     */
    constructor(ankiRect: AnkiRect) : this(Rect(ankiRect.rect), ankiRect.fromUser)
}
