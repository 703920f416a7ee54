/*
 * Holds the fixed list of six colors, each with a label resource, an ARGB value and an id, and
 * sums the ids of a selection.
 */
package com.ralvivik.elfinbook.anki.color

import com.ralvivik.elfinbook.R
import com.ralvivik.elfinbook.anki.data.AnkiColor

object ColorPalette {
    val colors = listOf(
        AnkiColor(R.string.Red, 0xFFF5647E.toInt(), 3),
    AnkiColor(R.string.Orange, 0xFFFF8E46.toInt(), 4),
    AnkiColor(R.string.Yellow, 0xFFFFF24D.toInt(), 8),
    AnkiColor(R.string.Green, 0xFF40EA50.toInt(), 16),
    AnkiColor(R.string.Blue, 0xFF3095EB.toInt(), 32),
    AnkiColor(R.string.Purple, 0xFF6B4AC5.toInt(), 64))

    /**
     * With Red and Blue selected this returns 3 + 32 = 35; an empty or unselected list returns 0.
     */
    fun sumSelectedIds(colorList: List<AnkiColor>): Int {
        return colorList
            .filter { it.selected }
            .sumOf { it.id }
    }
}
