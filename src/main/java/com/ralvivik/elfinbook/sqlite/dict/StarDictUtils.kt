/*
 * Looks up dictionary words in a Room database built lazily from the app context on first lookup
 * and reused afterwards.
 */
package com.ralvivik.elfinbook.sqlite.dict

import android.content.Context
import androidx.room.Room
import com.ralvivik.AppConstants
import com.ralvivik.elfinbook.Injector

object StarDictUtils {

    /**
     * Room is not told to allow main-thread queries here, so lookup must run off the main thread.
     */
    private val db by lazy {
        buildDatabase(Injector.provideAppContext())
    }

    private fun buildDatabase(
        context: Context
    ): StarDictDatabase = Room.databaseBuilder(
        context,
        StarDictDatabase::class.java,
        AppConstants.dictDbName
    ).build()


    fun lookup(word: String): StarDictEntry? {
        return db.wordDao().find(word)
    }
}
