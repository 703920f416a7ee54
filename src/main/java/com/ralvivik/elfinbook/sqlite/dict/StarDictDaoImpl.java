/*
 * Looks up dictionary entries in the stardict table through Room. find binds the word to a pooled
 * RoomSQLiteQuery and reads at most one row, matching the word without regard to case. It builds a
 * StarDictEntry from the word, phonetic and translation columns, and returns null when no row
 * matches.
 */
package com.ralvivik.elfinbook.sqlite.dict;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import java.util.Collections;
import java.util.List;

public final class StarDictDaoImpl implements StarDictDao {
    private final RoomDatabase database;

    public StarDictDaoImpl(RoomDatabase database) {
        this.database = database;
    }

    /**
     * Supplies the empty type-converter list that StarDictDatabase_Impl registers for this DAO.
     */
    public static List<Class<?> > emptyConverters() {
        return Collections.<Class<?>>emptyList();
    }

    @Override
    public StarDictEntry find(String string) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM stardict WHERE word = ? COLLATE NOCASE LIMIT 1", 1);
        // A null word is bound as SQL NULL. Because word = NULL is never true in SQL, the lookup
        // then finds no row and returns null.
        if (string == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, string);
        }

        // Room checks here that no suspending transaction is active before it runs this blocking
        // query.
        this.database.assertNotSuspendingTransaction();
        RoomDatabase db = this.database;
        StarDictEntry entry = null;
        String translation = null;
        Cursor cursor = DBUtil.query(db, query, false, null);

        try {
            // Column indexes are resolved by name, so a missing column throws instead of reading
            // the wrong field.
            int wordIndex = CursorUtil.getColumnIndexOrThrow(cursor, "word");
            int phoneticIndex = CursorUtil.getColumnIndexOrThrow(cursor, "phonetic");
            int translationIndex = CursorUtil.getColumnIndexOrThrow(cursor, "translation");
            if (cursor.moveToFirst()) {
                String word;
                if (cursor.isNull(wordIndex)) {
                    word = null;
                } else {
                    word = cursor.getString(wordIndex);
                }

                String phonetic;
                if (cursor.isNull(phoneticIndex)) {
                    phonetic = null;
                } else {
                    phonetic = cursor.getString(phoneticIndex);
                }

                if (!cursor.isNull(translationIndex)) {
                    translation = cursor.getString(translationIndex);
                }

                entry = new StarDictEntry(word, phonetic, translation);
            }
        } finally {
            // Closing the cursor and releasing the query back to Room's pool both happen even when
            // reading throws.
            cursor.close();
            query.release();
        }

        return entry;
    }
}
