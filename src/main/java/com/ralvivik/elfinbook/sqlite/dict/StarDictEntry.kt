/*
 * Row of the stardict table keyed by word, with nullable phonetic and translation text.
 */
package com.ralvivik.elfinbook.sqlite.dict

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "stardict")
data class StarDictEntry(
    @PrimaryKey val word: String,
    val phonetic: String?,
    val translation: String?
) {
    /**
     * Labels the output StarDict instead of the data class name.
     */
    override fun toString(): String {
        return "StarDict(word=$word, phonetic=$phonetic, translation=$translation)"
    }
}
