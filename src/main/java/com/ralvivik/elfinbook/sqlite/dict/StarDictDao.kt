/*
 * Case-insensitive lookup of at most one stardict row by exact word.
 */
package com.ralvivik.elfinbook.sqlite.dict

import androidx.room.Dao
import androidx.room.Query

@Dao
interface StarDictDao {
    @Query("SELECT * FROM stardict WHERE word = :word COLLATE NOCASE LIMIT 1")
    fun find(word: String): StarDictEntry?
}
