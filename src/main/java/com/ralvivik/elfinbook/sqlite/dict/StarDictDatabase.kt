/*
 * Room database over the single stardict table, exposing its DAO; schema version 1, no schema
 * export.
 */
package com.ralvivik.elfinbook.sqlite.dict

import androidx.room.Database
import androidx.room.RoomDatabase

@Database(entities = [StarDictEntry::class], version = 1, exportSchema = false)
abstract class StarDictDatabase : RoomDatabase() {
    abstract fun wordDao(): StarDictDao
}
