/*
 * Implements the Room database that holds the stardict table of words, phonetics and translations.
 * createOpenHelper supplies the callbacks Room runs to create, drop, open, migrate and validate
 * the schema. wordDao lazily builds the single StarDictDaoImpl used for queries, and
 * clearAllTables empties the table and compacts the file. The invalidation tracker watches only
 * stardict.
 */
package com.ralvivik.elfinbook.sqlite.dict;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class StarDictDatabase_Impl extends StarDictDatabase {
    /**
     * Volatile so that every thread sees the lazily built DAO fully constructed once wordDao
     * publishes it.
     */
    private volatile StarDictDao starDao;

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // No shadow tables or view tables exist, so both maps are empty.
        HashMap<String,String > shadowTables = new HashMap<>(0);
        HashMap<String,Set<String>> viewTables = new HashMap<>(0);
        return new InvalidationTracker(this,shadowTables,viewTables,"stardict");
    }

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // Declares schema version 1; Room calls these callbacks when it creates, opens, migrates
        // or checks the database.
        RoomOpenHelper openHelper = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(SupportSQLiteDatabase db) {
                // word is the primary key and cannot be null; phonetic and translation may be
                // null.
                db.execSQL("CREATE TABLE IF NOT EXISTS `stardict` (`word` TEXT NOT NULL, `phonetic` TEXT, `translation` TEXT, PRIMARY KEY(`word`))");
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // Row 42 stores the identity hash, which is the same first string passed to
                // RoomOpenHelper below. Room compares the two on open to detect a schema change.
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'ee34a86f1928aa29d7d8bed19615f030')");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase db) {
                // After the table is dropped, each registered callback is told about the
                // destructive migration.
                db.execSQL("DROP TABLE IF EXISTS `stardict`");
                if (StarDictDatabase_Impl.this.mCallbacks != null) {
                    int size = StarDictDatabase_Impl.this.mCallbacks.size();

                    for(int i = 0; i < size; ++i) {
                        ((RoomDatabase.Callback)StarDictDatabase_Impl.this.mCallbacks.get(i)).onDestructiveMigration(db);
                    }
                }

            }

            @Override
            protected void onCreate(SupportSQLiteDatabase db) {
                if (StarDictDatabase_Impl.this.mCallbacks != null) {
                    int size = StarDictDatabase_Impl.this.mCallbacks.size();

                    for(int i = 0; i < size; ++i) {
                        ((RoomDatabase.Callback)StarDictDatabase_Impl.this.mCallbacks.get(i)).onCreate(db);
                    }
                }

            }

            @Override
            public void onOpen(SupportSQLiteDatabase db) {
                // The handle and the invalidation tracker are set before the user callbacks run,
                // so those callbacks can already query.
                StarDictDatabase_Impl.this.mDatabase = db;
                StarDictDatabase_Impl.this.internalInitInvalidationTracker(db);
                if (StarDictDatabase_Impl.this.mCallbacks != null) {
                    int size = StarDictDatabase_Impl.this.mCallbacks.size();

                    for(int i = 0; i < size; ++i) {
                        ((RoomDatabase.Callback)StarDictDatabase_Impl.this.mCallbacks.get(i)).onOpen(db);
                    }
                }

            }

            @Override
            public void onPreMigrate(SupportSQLiteDatabase db) {
                // Removes any FTS sync triggers before the migration steps run.
                DBUtil.dropFtsSyncTriggers(db);
            }

            @Override
            protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
                HashMap<String, TableInfo.Column> columns = new HashMap<>(3);
                // The Column arguments are name, type, not-null flag, primary-key position and
                // default value. word has primary-key position 1, and the other two columns have
                // 0.
                columns.put("word", new TableInfo.Column("word", "TEXT", true, 1, null, 1));
                columns.put("phonetic", new TableInfo.Column("phonetic", "TEXT", false, 0, null, 1));
                columns.put("translation", new TableInfo.Column("translation", "TEXT", false, 0, null, 1));
                HashSet<TableInfo.ForeignKey> foreignKeys = new HashSet<>(0);
                HashSet<TableInfo.Index> indices = new HashSet<>(0);
                TableInfo expected = new TableInfo("stardict", columns, foreignKeys, indices);
                TableInfo found = TableInfo.read(db, "stardict");
                // Any difference between the expected and the actual table info fails validation,
                // with a message that shows both.
                return !expected.equals(found) ? new RoomOpenHelper.ValidationResult(false, "stardict(com.ralvivik.elfinbook.sqlite.dict.StarDict).\n Expected:\n" + expected + "\n Found:\n" + found) : new RoomOpenHelper.ValidationResult(true, null);
            }

            @Override
            public void onPostMigrate(SupportSQLiteDatabase db) {
            }
        }, "ee34a86f1928aa29d7d8bed19615f030", "9f0c4bde469b6dff13147ffca977b3f2");
        SupportSQLiteOpenHelper.Configuration helperConfiguration = SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name).callback(openHelper).build();
        return configuration.sqliteOpenHelperFactory.create(helperConfiguration);
    }

    /**
     * Empties the table in one transaction, then checkpoints the WAL and vacuums the file.
     */
    @Override
    public void clearAllTables() {
        // Blocking work must not run on the main thread, so this call throws there.
        super.assertNotMainThread();
        final SupportSQLiteDatabase db = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            db.execSQL("DELETE FROM `stardict`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // This sits in finally, so the full WAL checkpoint runs after endTransaction even when
            // the delete failed.
            db.query("PRAGMA wal_checkpoint(FULL)").close();
            // SQLite refuses VACUUM inside a transaction, so it runs only when no outer
            // transaction is still open.
            if (!db.inTransaction()) {
                db.execSQL("VACUUM");
            }
        }
    }

    @Override
    protected Map<Class<?> , List<Class<?>> > getRequiredTypeConverters() {
        HashMap<Class<?>,List<Class<?>>> converters = new HashMap<>();
        converters.put(StarDictDao.class, StarDictDaoImpl.emptyConverters());
        return converters;
    }

    @Override
    public StarDictDao wordDao() {
        // Double-checked locking: the fast path skips the lock once the DAO exists, and the second
        // check inside the lock keeps two threads from building two DAOs.
        if (this.starDao != null) {
            return this.starDao;
        } else {
            synchronized(this) {
                if (this.starDao == null) {
                    this.starDao = new StarDictDaoImpl(this);
                }
                return this.starDao;
            }
        }
    }
}
