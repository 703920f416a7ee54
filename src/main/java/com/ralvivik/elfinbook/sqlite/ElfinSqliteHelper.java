/*
 * Opens the app's SQLite database, creates its version 11 schema on a fresh install and migrates
 * older files one version at a time. A single shared helper is built for the database name in
 * AppConstants.dbName and is rebuilt once AppConstants.dbNameChanged is set. The tables are
 * folder, document, paper, MergeDelete and docPaperSuccess. Update triggers on folder, document
 * and paper set mergeUpdate to 1 when tracked columns change. clearDatabase empties the content
 * tables of a database named in the app config, through DatabaseManager rather than this helper.
 */
package com.ralvivik.elfinbook.sqlite;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;
import android.util.Log;

import com.ralvivik.EApp;
import com.ralvivik.AppConstants;
import com.ralvivik.elfinbook.prefs.AppConfig;
import com.ralvivik.elfinbook.tools.Logger;
import com.ralvivik.elfinbook.tools.OcrHelper;

import java.io.File;

/**
 * The version number passed to the superclass is 11. When an existing file has a lower stored
 * version, SQLiteOpenHelper calls onUpgrade, and that method must reach the schema onCreate
 * builds.
 */
public class ElfinSqliteHelper extends SQLiteOpenHelper {
    private static final String TAG = ElfinSqliteHelper.class.getSimpleName();

    /**
     * This is the cached helper that getInstance hands out. It is replaced only under the class
     * lock, and only when it is missing or the database name has changed.
     */
    private static ElfinSqliteHelper instance;

    private ElfinSqliteHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    /**
     * The check is done twice: once outside the lock for the fast path and again inside it, so two
     * racing threads build only one helper. The flag is cleared before the new helper is built, so
     * later calls reuse it until the name changes again.
     */
    public static ElfinSqliteHelper getInstance(Context context) {
        if (instance == null || AppConstants.dbNameChanged) {
            synchronized (ElfinSqliteHelper.class) {
                if (instance == null || AppConstants.dbNameChanged) {
                    AppConstants.dbNameChanged = false;
                    // The old helper is closed first, so its open database handle is released
                    // before a helper for the new name takes its place.
                    if (instance != null) {
                        instance.close();
                    }
                    // The version 11 here, the highest step in onUpgrade and the schema in
                    // onCreate must all change together.
                    instance = new ElfinSqliteHelper(context, AppConstants.dbName, null, 11);
                }
            }
        }
        return instance;
    }

    /**
     * Synchronized on the class, the same lock getInstance uses. The name is a config key, and its
     * stored value is the database file name. Rows are deleted only when that value is non-empty
     * and the file exists. The tables are emptied, not dropped, and docPaperSuccess is left as it
     * is.
     */
    public static synchronized void clearDatabase(String name) {
        // 取出匹配的配置信息
        String result = AppConfig.getString(name);

        // 非空判断
        if (!TextUtils.isEmpty(result)) {

            // 获取该配置对应的数据库
            File file = EApp.getInstance().getDatabasePath(result);

            // All four deletes share one try. If one fails, the deletes after it are skipped, and
            // the error is only printed.
            if (file != null && file.exists()) {
                try {
                    DatabaseManager.getInstance(EApp.getInstance()).getDatabase()
                            .execSQL(String.format("DELETE FROM %s;", "folder"));
                    DatabaseManager.getInstance(EApp.getInstance()).getDatabase()
                            .execSQL(String.format("DELETE FROM %s;", "document"));
                    DatabaseManager.getInstance(EApp.getInstance()).getDatabase()
                            .execSQL(String.format("DELETE FROM %s;", "paper"));
                    DatabaseManager.getInstance(EApp.getInstance()).getDatabase()
                            .execSQL(String.format("DELETE FROM %s;", "MergeDelete"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Runs only when no database file exists yet. It builds the full version 11 schema directly,
     * so any new column must be added both here and as a new step in onUpgrade. A SQLiteException
     * is logged and not rethrown.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // 创建出错时只记录日志，不向外抛出异常
        try {
            db.execSQL("CREATE TABLE folder ( id INTEGER PRIMARY KEY AUTOINCREMENT, `folderId` TEXT NOT NULL UNIQUE, `folderName` TEXT NOT NULL, `stick` INTEGER NOT NULL DEFAULT (0), `createTime` INTEGER NOT NULL, `lastUpdateTime` INTEGER, `parentFolderId` TEXT, `passwordHash` TEXT, `rowId` TEXT, `mergeUpdate` INTEGER NOT NULL DEFAULT (0) )");
            db.execSQL("CREATE TABLE document ( id INTEGER PRIMARY KEY AUTOINCREMENT, `docId` TEXT NOT NULL UNIQUE, `docName` TEXT NOT NULL, `stick` INTEGER NOT NULL DEFAULT (0), `createTime` INTEGER NOT NULL, `lastUpdateTime` INTEGER, `pdfPath` TEXT, `parentFolderId` TEXT, `searchKeyword` TEXT, `passwordHash` TEXT, `thumbnailPath` TEXT, `rowId` TEXT, `mergeUpdate` INTEGER NOT NULL DEFAULT (0),`portalType` INTEGER NOT NULL DEFAULT (0),`pdfEntity` TEXT);");
            db.execSQL("CREATE TABLE paper(\n" +
                    "    id                INTEGER PRIMARY KEY AUTOINCREMENT,\n" +
                    "    paperId           TEXT    NOT NULL\n" +
                    "                              UNIQUE,\n" +
                    "    paperName         TEXT,\n" +
                    "    parentDocId       TEXT,\n" +
                    "    createTime        INTEGER NOT NULL,\n" +
                    "    imagePath         TEXT,\n" +
                    "    sortIndex         INTEGER NOT NULL\n" +
                    "                              DEFAULT (0),\n" +
                    "    ocrResult         TEXT,\n" +
                    "    lastUpdateTime    INTEGER,\n" +
                    "    syncStatus        INTEGER NOT NULL\n" +
                    "                              DEFAULT (0),\n" +
                    "    rowId             TEXT,\n" +
                    "    mergeUpdate       INTEGER NOT NULL\n" +
                    "                              DEFAULT (0),\n" +
                    "    _type             INTEGER NOT NULL\n" +
                    "                              DEFAULT (0),\n" +
                    "    paperType         INTEGER NOT NULL\n" +
                    "                              DEFAULT (0),\n" +
                    "    cornerPoints      TEXT,\n" +
                    "    writingPadInfo    TEXT,\n" +
                    "    ocrLang         TEXT,\n" +
                    "    ocrShow         INTEGER NOT NULL\n" +
                    "                              DEFAULT (0),\n" +
                    "    syncLog           TEXT,\n" +
                    "    ocrStatus         INTEGER NOT NULL\n" +
                    "                              DEFAULT (0),\n" +
                    "    anki              TEXT,\n" +
                    "    imageInfo              TEXT\n" +
                    ");");
            // MergeDelete holds a table name, a rowId and showFlag. Upgrade step 2 adds showFlag
            // to older files.
            db.execSQL("CREATE TABLE MergeDelete ( `tableName` TEXT, `rowId` TEXT , `showFlag` INTEGER)");
            db.execSQL("CREATE TABLE docPaperSuccess (  `docId` TEXT, `downPicSucees` INTEGER ,`pushPicSucees` INTEGER ,`downPicError` INTEGER ,`pushPicError` INTEGER )");
            // The trigger fires only for updates to the listed columns. mergeUpdate itself is not
            // in that list, so the trigger's own UPDATE does not fire it again. Rows with an empty
            // rowId are never flagged.
            db.execSQL("CREATE TRIGGER trMergeUpdate_Document AFTER UPDATE OF docId,docName,stick,createTime,lastUpdateTime,pdfPath,parentFolderId,searchKeyword,passwordHash,thumbnailPath ON document BEGIN UPDATE document SET mergeUpdate = 1 WHERE rowId = old.rowId and rowId<>''; END");
            db.execSQL("CREATE TRIGGER trMergeUpdate_Folder AFTER UPDATE OF folderId,folderName,stick,createTime,lastUpdateTime,parentFolderId,passwordHash ON folder BEGIN UPDATE folder SET mergeUpdate = 1 WHERE rowId = old.rowId and rowId<>''; END");
            db.execSQL("CREATE TRIGGER trMergeUpdate_Paper AFTER UPDATE OF paperId,paperName,parentDocId,createTime,imagePath,originImagePath,sortIndex,ocrResult,lastUpdateTime,originImageWidth,originImageHeight,ocrLang,ocrShow,anki ON paper BEGIN UPDATE paper SET mergeUpdate = 1 WHERE rowId = old.rowId and rowId<>''; END");

            Logger.info("[DataBaseAction]", "数据库创建完毕");
        } catch (SQLiteException e) {
            Logger.error("[DateBaseException]", "数据库创建错误，已处理，version=11", e);
        }
    }

    /**
     * Each pass of the loop brings the file up to version i, with one branch per version. For
     * example, oldVersion 8 and newVersion 11 run steps 9, 10 and 11, adding anki, imageInfo and
     * pdfEntity in that order. Step 1 never runs, because oldVersion is at least 1.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        for (int i = oldVersion + 1; i <= newVersion; i++) {
            if (i == 2) {
                // Step 2 drops the old merge-delete triggers and adds showFlag in one transaction.
                // On failure it rolls back, logs, and the loop goes on to the next version.
                try {
                    db.beginTransaction();
                    db.execSQL(String.format("drop trigger trMergeDelete_%1$s;", "Folder"));
                    db.execSQL(String.format("drop trigger trMergeDelete_%1$s;", "Document"));
                    db.execSQL(String.format("drop trigger trMergeDelete_%1$s;", "Paper"));
                    db.execSQL("ALTER TABLE MergeDelete ADD COLUMN showFlag INTEGER");
                    db.setTransactionSuccessful();
                } catch (Exception e) {
                    // The logged version is i - 1, the version the file was at before this step.
                    Logger.error(TAG, "DB update failed.version:" + (i - 1), e);
                } finally {
                    db.endTransaction();
                }
            } else if (i == 3) {
                try {
                    db.beginTransaction();

                    // The three paper columns and the document column are added in one
                    // transaction, so a failure leaves none of them in place.
                    db.execSQL("ALTER TABLE document ADD COLUMN portalType INTEGER NOT NULL DEFAULT (0)");
                    db.execSQL("ALTER TABLE paper ADD COLUMN paperType INTEGER NOT NULL DEFAULT (0)");
                    db.execSQL("ALTER TABLE paper ADD COLUMN cornerPoints TEXT");
                    db.execSQL("ALTER TABLE paper ADD COLUMN writingPadInfo TEXT");

                    db.setTransactionSuccessful();
                } catch (Exception e) {
                    Logger.error(TAG, "DB update failed.version:" + (i - 1), e);
                } finally {
                    db.endTransaction();
                }
            } else if (i == 4) {
                // This step runs outside any try, so an error here leaves onUpgrade, unlike the
                // other steps.
                db.execSQL("ALTER TABLE paper ADD COLUMN syncLog TEXT");
            } else if (i == 5) {
                rebuildPaperTable(db);
            } else if (i == 6) {
                addOcrFieldsAndTrigger(db);
            } else if (i == 7) {
                migratePaperType(db);
            } else if (i == 8) {
                addOcrStatusColumn(db);
            } else if (i == 9) {
                addAnkiColumn(db);
            } else if (i == 10) {
                addImageInfoColumn(db);
            } else if (i == 11) {
                addPdfEntityColumn(db);
            }
            // Logs the starting version next to the version just reached, so a run from 8 logs "8
            // to 9", "8 to 10" and "8 to 11".
            Logger.info("[DataBaseAction]", "数据库从 " + oldVersion + " 升级到 " + i);
        }
    }

    /**
     * 版本5 -> 版本6
     *
     * @param db 目标数据库
     */
    private void addOcrFieldsAndTrigger(SQLiteDatabase db) {
        // Version 5 to 6. It adds ocrLang and ocrShow, then recreates the paper trigger so the new
        // columns are in its list, then fills the columns for existing rows, all in one
        // transaction.
        try {
            db.beginTransaction();
            db.execSQL("ALTER TABLE paper ADD COLUMN ocrLang TEXT;");
            db.execSQL("ALTER TABLE paper ADD COLUMN ocrShow INTEGER NOT NULL DEFAULT(0);");
            // The trigger has to be dropped before it is recreated under the same name, or CREATE
            // TRIGGER would fail because the name is already taken.
            dropTriggerIfExists(db, "paper", "trMergeUpdate_Paper");
            db.execSQL("CREATE TRIGGER trMergeUpdate_Paper AFTER UPDATE OF " +
                    "paperId,paperName,parentDocId,createTime,imagePath,originImagePath,sortIndex,ocrResult,lastUpdateTime," +
                    "originImageWidth,originImageHeight,ocrLang,ocrShow,anki ON paper BEGIN " +
                    "UPDATE paper SET mergeUpdate = 1 WHERE rowId = old.rowId and rowId<>''; END");

            // Every existing row gets the default OCR language, written into the statement as a
            // quoted literal.
            db.execSQL("UPDATE paper SET ocrLang='" + OcrHelper.INSTANCE.getDefaultOcrLang() + "';");
            // ocrShow is set only where ocrResult has text. LENGTH(NULL) is NULL, so rows with no
            // result keep the default 0.
            db.execSQL("UPDATE paper SET ocrShow=1 WHERE LENGTH(ocrResult) > 0;");
            db.setTransactionSuccessful();
        } catch (Throwable e) {
            // Throwable is caught, so the transaction rolls back and the upgrade goes on without
            // these columns.
            Logger.report("[数据库升级]", "Database Upgrade Failed.Current version is:5,target version is:6." + Log.getStackTraceString(e));
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Version 4 to 5. It rebuilds paper by renaming it, creating a new table, copying the rows and
     * dropping the old one. Columns of the old table that are not in the new definition are
     * dropped along the way.
     */
    private void rebuildPaperTable(SQLiteDatabase db) {
        try {
            db.beginTransaction();
            db.execSQL("ALTER TABLE paper RENAME TO _temp_paper;");
            db.execSQL("CREATE TABLE paper(\n" +
                    "    id                INTEGER PRIMARY KEY AUTOINCREMENT,\n" +
                    "    paperId           TEXT    NOT NULL\n" +
                    "                              UNIQUE,\n" +
                    "    paperName         TEXT,\n" +
                    "    parentDocId       TEXT,\n" +
                    "    createTime        INTEGER NOT NULL,\n" +
                    "    imagePath         TEXT,\n" +
                    "    sortIndex         INTEGER NOT NULL\n" +
                    "                              DEFAULT (0),\n" +
                    "    ocrResult         TEXT,\n" +
                    "    lastUpdateTime    INTEGER,\n" +
                    "    syncStatus        INTEGER NOT NULL\n" +
                    "                              DEFAULT (0),\n" +
                    "    rowId             TEXT,\n" +
                    "    mergeUpdate       INTEGER NOT NULL\n" +
                    "                              DEFAULT (0),\n" +
                    "    paperType         INTEGER NOT NULL\n" +
                    "                              DEFAULT (0),\n" +
                    "    cornerPoints      TEXT,\n" +
                    "    writingPadInfo    TEXT,\n" +
                    "    syncLog           TEXT\n" +
                    ");");
            // The INSERT has no column list, so it matches by position. The 16 selected names
            // follow the new table's 16 columns in order, and any edit must keep that order.
            // Copying id keeps the existing AUTOINCREMENT keys.
            db.execSQL("INSERT INTO paper SELECT \n" +
                    "id,paperId,paperName,parentDocId,createTime,\n" +
                    "imagePath,sortIndex,ocrResult,lastUpdateTime,\n" +
                    "syncStatus,rowId,mergeUpdate,paperType,cornerPoints,\n" +
                    "writingPadInfo,syncLog\n" +
                    " FROM _temp_paper;");
            // The temporary table is dropped inside the same transaction. A failure rolls the
            // rename back, leaving the original paper table as it was.
            db.execSQL("DROP TABLE _temp_paper;");
            db.setTransactionSuccessful();
        } catch (Exception e) {
            Logger.error(TAG, "DB update failed.", e);
        } finally {
            db.endTransaction();
        }
    }

    /**
     * It scans sqlite_master for triggers on the given table and drops the first one whose name
     * equals triggerName. An empty table or trigger name makes it a no-op. Query or drop errors
     * are swallowed, so a missing trigger is not an error.
     */
    private void dropTriggerIfExists(SQLiteDatabase db, String tableName, String triggerName) {
        if (TextUtils.isEmpty(tableName)) return;
        if (TextUtils.isEmpty(triggerName)) return;
        try (Cursor c = db.rawQuery(
                "SELECT name FROM sqlite_master WHERE type = 'trigger' AND tbl_name = ?;",
                new String[]{tableName})) {
            if (c.moveToFirst()) {
                do {
                    String tn = c.getString(0);
                    if (triggerName.equals(tn)) {
                        db.execSQL("DROP TRIGGER " + triggerName + ";");
                        // Trigger names are unique, so once a match is dropped there is nothing
                        // left to scan.
                        return;
                    }
                } while (c.moveToNext());
            }
        } catch (Throwable e) {
            // 查询或删除触发器失败时忽略
        }
    }

    /**
     * 版本6 -> 版本7
     *
     * @param db 目标数据库
     */
    private void migratePaperType(SQLiteDatabase db) {
        // Here beginTransaction is called before the try, so endTransaction in finally always
        // pairs with a transaction that has started.
        db.beginTransaction();
        try {
            db.execSQL("ALTER TABLE paper ADD COLUMN _type INTEGER NOT NULL DEFAULT (0)");
            // The copy into _type must run before paperType is reset. In the other order, every
            // row would get _type 0.
            db.execSQL("UPDATE paper SET _type = paperType");
            db.execSQL("UPDATE paper SET paperType = 0");
            db.setTransactionSuccessful();
        } catch (Throwable e) {
            Logger.report("[数据库升级]", "Database Upgrade Failed.Current version is:6,target version is:7." + Log.getStackTraceString(e));
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Version 7 to 8. It adds ocrStatus with default 0 and gives status 2 to rows that have a
     * non-null, non-empty rowId.
     */
    private void addOcrStatusColumn(SQLiteDatabase db) {
        db.beginTransaction();
        try {
            db.execSQL("ALTER TABLE paper ADD COLUMN ocrStatus INTEGER NOT NULL DEFAULT (0)");
            db.execSQL("UPDATE paper SET ocrStatus = 2 WHERE rowId IS NOT NULL AND rowId !=\"\" ");
            db.setTransactionSuccessful();
        } catch (Throwable e) {
            Logger.report("[数据库升级]", "Database Upgrade Failed.Current version is:7,target version is:8." + Log.getStackTraceString(e));
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Version 8 to 9. It adds the nullable anki column to paper. A failure is reported, and the
     * loop carries on.
     */
    private void addAnkiColumn(SQLiteDatabase db) {
        db.beginTransaction();
        try {
            db.execSQL("ALTER TABLE paper ADD COLUMN anki TEXT");
            db.setTransactionSuccessful();
        } catch (Throwable e) {
            Logger.report("[数据库升级]", "Database Upgrade Failed.Current version is:8,target version is:9." + Log.getStackTraceString(e));
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Version 9 to 10. It adds the nullable imageInfo column to paper in its own transaction.
     */
    private void addImageInfoColumn(SQLiteDatabase db) {
        db.beginTransaction();
        try {
            db.execSQL("ALTER TABLE paper ADD COLUMN imageInfo TEXT");
            db.setTransactionSuccessful();
        } catch (Throwable e) {
            Logger.report("[数据库升级]", "Database Upgrade Failed.Current version is:9,target version is:10." + Log.getStackTraceString(e));
        } finally {
            db.endTransaction();
        }
    }
    /**
     * Version 10 to 11. It adds pdfEntity to document, matching the column onCreate declares for
     * fresh installs.
     */
    private void addPdfEntityColumn(SQLiteDatabase db) {
        db.beginTransaction();
        try {
            db.execSQL("ALTER TABLE document ADD COLUMN pdfEntity TEXT");
            db.setTransactionSuccessful();
        } catch (Throwable e) {
            Logger.report("[数据库升级]", "Database Upgrade Failed.Current version is:10,target version is:11." + Log.getStackTraceString(e));
        } finally {
            db.endTransaction();
        }
    }

    /**
     * It defers to SQLiteOpenHelper, whose default onDowngrade throws a SQLiteException. A file
     * with a newer version than 11 therefore fails to open.
     */
    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        super.onDowngrade(db, oldVersion, newVersion);
    }

}
