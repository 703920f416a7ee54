/*
 * Copies the app's Document, Folder, Paper and merge-delete records between model objects and
 * SQLite rows, using ContentValues for writes and Cursors for reads. Every method works on a
 * SQLiteDatabase passed in by the caller, and only applyMergeDeletes closes it. Insert methods
 * write each mapped field as given. Most "update" methods write a field only when it is non-empty
 * or nonzero, so unset model fields keep their stored values. Query methods build one new model
 * object per cursor row, closing the cursor once the loop ends. applyMergeDeletes resets
 * merge-update flags on every table whose schema mentions RowId and removes the given MergeDelete
 * rows, all in one transaction.
 */
package com.ralvivik.elfinbook.sqlite;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.ralvivik.elfinbook.data.Delete;
import com.ralvivik.elfinbook.data.Document;
import com.ralvivik.elfinbook.data.Folder;
import com.ralvivik.elfinbook.data.MergeDelete;
import com.ralvivik.elfinbook.data.Paper;
import com.ralvivik.elfinbook.prefs.AppConfig;
import com.ralvivik.elfinbook.tools.OcrHelper;
import com.ralvivik.elfinbook.tools.Logger;
import com.ralvivik.elfinbook.tools.GsonUtils;

import lib.utils.app.common.ListUtils;

import java.util.ArrayList;
import java.util.LinkedList;

/**
 * Holds no per-call state: each method works only on its arguments, so the single shared instance
 * can serve any caller and any database handle.
 */
public class DatabaseActions {
    /**
     * Private so that instances come only from getInstance.
     */
    private  DatabaseActions() {

    }

    /**
     * Created lazily on the first getInstance call and kept for the life of the process.
     */
    private static DatabaseActions instance;
    /**
     * Checks for null once without the lock and again inside it, so a thread that waited for the
     * lock reuses the instance that another thread has just created.
     */
    public static DatabaseActions getInstance() {
        if (instance == null){
            synchronized (DatabaseActions.class){
                if (instance == null){
                    instance = new DatabaseActions();
                }
            }
        }
        return instance;
    }

    /**
     * 插入Document
     */
    public long insertDocument(SQLiteDatabase db, String table, Document document) {
        // Writes every Document field into one new row and returns the new row id, which
        // SQLiteDatabase.insert gives as -1 when the insert fails.
        ContentValues values = new ContentValues();
        values.put("docId", document.getDocId());
        values.put("docName", document.getDocName());
        values.put("stick", document.getStick());
        values.put("createTime", document.getCreateTime());
        values.put("lastUpdateTime", document.getLastUpdateTime());
        values.put("pdfPath", document.getPdfPath());
        String parentFolder = document.getParentFolderId();
        // An empty or null parent id is stored as SQL NULL, not "", so top-level documents share
        // one representation; rawQueryDocuments turns that NULL back into "".
        values.put("parentFolderId", TextUtils.isEmpty(parentFolder) ? null : parentFolder);
        values.put("searchKeyword", document.getSearchKeyword());
        values.put("passwordHash", document.getPasswordHash());
        values.put("thumbnailPath", document.getThumbnailPath());
        values.put("rowId", document.getRowId());
        values.put("mergeUpdate", document.getMergeUpdate());
        values.put("portalType",document.getPortalType());
        values.put("pdfEntity", document.getPdfEntity());
        Logger.e("[DataBaseAction]","执行数据库插入");
        // SQLiteDatabase.insert reports a failure through its -1 result rather than by throwing,
        // so callers must check the returned id.
        return db.insert(table, null, values);

    }

    /**
     * 插入Folder
     */
    public long insertFolder(SQLiteDatabase db, String table, Folder folder) {
        // Same pattern as insertDocument for the folder columns; the returned value is the new row
        // id, or -1 on failure.
        ContentValues values = new ContentValues();
        values.put("folderId", folder.getFolderId());
        values.put("folderName", folder.getFolderName());
        values.put("stick", folder.getStick());
        values.put("createTime", folder.getCreateTime());
        values.put("lastUpdateTime", folder.getLastUpdateTime());
        String parentFolder = folder.getParentFolderId();
        // As for documents, an empty parent id becomes NULL, so a folder at the root stores NULL
        // here.
        values.put("parentFolderId", TextUtils.isEmpty(parentFolder) ? null : parentFolder);
        values.put("passwordHash", folder.getPasswordHash());
        values.put("rowId", folder.getRowId());
        values.put("mergeUpdate", folder.getMergeUpdate());
        Logger.e("[DataBaseAction]","执行数据库插入");
        return db.insert(table, null, values);
    }

    /**
     * 插入Paper
     */
    public long insertPaper(SQLiteDatabase db, String table, Paper paper) {
        // Writes a new Paper row. syncLog and _type are not written here, so those columns start
        // with whatever the table's defaults are.
        ContentValues values = new ContentValues();
        values.put("paperId", paper.getPaperId());
        values.put("paperName", paper.getPaperName());
        values.put("parentDocId",paper.getParentDocId());
        values.put("createTime", paper.getCreateTime());
        values.put("imagePath", paper.getImagePath());
        values.put("sortIndex", paper.getSortIndex());
        values.put("ocrResult", paper.getOcrResult());
        values.put("ocrStatus", paper.getOcrStatus());
        values.put("lastUpdateTime", paper.getLastUpdateTime());
        values.put("syncStatus", paper.getSyncStatus());
        values.put("rowId", paper.getRowId());
        values.put("mergeUpdate", paper.getMergeUpdate());
        values.put("cornerPoints", paper.getCornerPoints());
        //数据库OCR语言
        String ocrLang = paper.getOcrLang();
        // Only null is replaced by the default OCR language; an empty string is stored as it is.
        if (ocrLang == null){
            ocrLang = OcrHelper.INSTANCE.getDefaultOcrLang();
        }
        values.put("ocrLang", ocrLang);
        // The boolean is stored as 1 or 0; the read side passes that int straight to setOcrShow.
        values.put("ocrShow", paper.isOcrShow() ? 1: 0);
        values.put("paperType",paper.getPaperType());
        values.put("anki", paper.getAnki());
        values.put("imageInfo", paper.getImageInfo());
        Logger.e("[DataBaseAction]","执行数据库插入");
        return db.insert(table, null, values);

    }

    /**
     * 插入MergeDelete
     */
    public void insertMergeDelete(SQLiteDatabase db, MergeDelete delete) {
        // Always targets the MergeDelete table, whatever the caller's table name, and discards the
        // insert result, so a failed insert goes unnoticed here.
        ContentValues values = new ContentValues();
        values.put("tableName", delete.getTableName());
        values.put("rowId", delete.getRowId());
        values.put("showFlag", delete.getShowFlag());
        Logger.e("[DataBaseAction]","执行数据库插入");
        db.insert("MergeDelete", null, values);
    }

    /**
     * 删除行
     */
    public int deleteRow(SQLiteDatabase db, String table,
                         String columnZName, String value) {
        Logger.e("[DataBaseAction]","执行数据库删除");
        // The column name is concatenated into the WHERE clause while the value is bound as an
        // argument. For example, deleteRow(db, "MergeDelete", "rowId", "r1") deletes rows where
        // rowId = 'r1'. Returns the number of rows removed, or 0 if none matched.
        return db.delete(table, columnZName + "=?", new String[] {value});
    }

    /**
     * 按列值查询Paper行，按sortIndex升序
     */
    public ArrayList<Paper> queryPapers(SQLiteDatabase db, String table,
                                        String columnZName, String value) {
        ArrayList<Paper> papers = new ArrayList<>();
        Logger.e("[DataBaseAction]","执行数据库查询");
        // Selects all columns of rows whose given column equals value, ordered by sortIndex
        // ascending, so the list comes back in page order.
        Cursor cursor = db.query(table, null, columnZName + "=?", new String[] {value},
                null, null, "sortIndex" + " asc");
        while (cursor.moveToNext()) {
            Paper paper = new Paper();
            paper.setId(cursor.getInt(cursor.getColumnIndex("id")));
            paper.setPaperId(cursor.getString(cursor.getColumnIndex("paperId")));
            paper.setPaperName(cursor.getString(cursor.getColumnIndex("paperName")));
            paper.setParentDocId(cursor.getString(cursor.getColumnIndex("parentDocId")));
            paper.setCreateTime(cursor.getLong(cursor.getColumnIndex("createTime")));
            paper.setImagePath(cursor.getString(cursor.getColumnIndex("imagePath")));
            paper.setSortIndex(cursor.getInt(cursor.getColumnIndex("sortIndex")));
            paper.setOcrResult(cursor.getString(cursor.getColumnIndex("ocrResult")));
            paper.setLastUpdateTime(cursor.getLong(cursor.getColumnIndex("lastUpdateTime")));
            paper.setSyncStatus(cursor.getInt(cursor.getColumnIndex("syncStatus")));
            paper.setRowId(cursor.getString(cursor.getColumnIndex("rowId")));
            paper.setMergeUpdate(cursor.getInt(cursor.getColumnIndex("mergeUpdate")));
            // syncLog holds JSON text and is parsed into Paper.SyncLog only when ListUtils.isEmpty
            // reports it non-empty; otherwise the paper's syncLog is left unset.
            String syncLog = cursor.getString(cursor.getColumnIndex("syncLog"));
            //同步日志内容
            if (!ListUtils.isEmpty(syncLog)) {
                paper.setSyncLog(GsonUtils.parseSafely(syncLog, Paper.SyncLog.class));
            }
            // _type is looked up before it is read because the result set may not contain it;
            // getColumnIndex gives -1 in that case, and the paper keeps its default local type.
            int columnIndex = cursor.getColumnIndex("_type");
            if(columnIndex != -1) {
                paper.setLocalPaperType(cursor.getInt(columnIndex));
            }
            // These columns are read without a presence check, so the table must contain each of
            // them.
            paper.setPaperType(cursor.getInt(cursor.getColumnIndex("paperType")));
            paper.setOcrStatus(cursor.getInt(cursor.getColumnIndex("ocrStatus")));
            paper.setCornerPoints(cursor.getString(cursor.getColumnIndex("cornerPoints")));
            paper.setOcrLang(cursor.getString(cursor.getColumnIndex("ocrLang")));
            paper.setOcrShow(cursor.getInt(cursor.getColumnIndex("ocrShow")));
            paper.setAnki(cursor.getString(cursor.getColumnIndex("anki")));
            paper.setImageInfo(cursor.getString(cursor.getColumnIndex("imageInfo")));
            papers.add(paper);
        }
        // The list holds copies of the row data, so it stays valid once the cursor is closed.
        cursor.close();
        return papers;
    }

    /**
     * 按列值查询Folder行
     */
    public ArrayList<Folder> queryFolders(SQLiteDatabase db, String table,
                                          String columnZName, String value) {
        //索引规则
        String indexRule = AppConfig.isCreatOrRec() ? "createTime" : "lastUpdateTime";
        //进行排序 降序 或者 升序
        String sortRule = AppConfig.isInvertedOrder() ? " asc" : " desc";
        //索引
        indexRule = indexRule + sortRule;
        // The ORDER BY comes from two settings. isCreatOrRec picks createTime over lastUpdateTime,
        // and isInvertedOrder picks asc over desc. With both false the order is "lastUpdateTime
        // desc", newest edit first.
        ArrayList<Folder> folders = new ArrayList<>();
        Logger.e("[DataBaseAction]","执行数据库查询");
        // The sort string built above goes in as the orderBy argument; the filter value is bound,
        // not concatenated.
        Cursor cursor = db.query(table, null, columnZName + "=?", new String[]{ value},
                null, null, indexRule);
        while (cursor.moveToNext()) {
            Folder folder = new Folder();
            folder.setId(cursor.getInt(cursor.getColumnIndex("id")));
            folder.setFolderId(cursor.getString(cursor.getColumnIndex("folderId")));
            folder.setFolderName(cursor.getString(cursor.getColumnIndex("folderName")));
            // stick is read as an int, matching the value written by insertFolder.
            folder.setStick(cursor.getInt(cursor.getColumnIndex("stick")));
            folder.setCreateTime(cursor.getLong(cursor.getColumnIndex("createTime")));
            folder.setLastUpdateTime(cursor.getLong(cursor.getColumnIndex("lastUpdateTime")));
            folder.setParentFolderId(cursor.getString(cursor.getColumnIndex("parentFolderId")));
            folder.setPasswordHash(cursor.getString(cursor.getColumnIndex("passwordHash")));
            folder.setRowId(cursor.getString(cursor.getColumnIndex("rowId")));
            folder.setMergeUpdate(cursor.getInt(cursor.getColumnIndex("mergeUpdate")));
            folders.add(folder);
        }
        cursor.close();
        return folders;
    }

    /**
     * 按列值查询Document行
     */
    public ArrayList<Document> queryDocuments(SQLiteDatabase db, String table,
                                              String columnZName, String value) {
        //索引规则
        String indexRule = AppConfig.isCreatOrRec() ? "createTime" : "lastUpdateTime";
        //进行排序
        String sortRule = AppConfig.isInvertedOrder() ? " asc" : " desc";
        //索引
        indexRule = indexRule + sortRule;
        // Uses the same two settings as queryFolders, so documents and folders in one listing
        // share a sort key and direction.
        ArrayList<Document> documents = new ArrayList<>();
        Logger.e("[DataBaseAction]","执行数据库查询");
        Cursor cursor = db.query(table, null, columnZName + "=?", new String[] {value},
                null, null, indexRule);
        while (cursor.moveToNext()) {
            Document document = new Document();
            document.setId(cursor.getInt(cursor.getColumnIndex("id")));
            document.setDocId(cursor.getString(cursor.getColumnIndex("docId")));
            document.setDocName(cursor.getString(cursor.getColumnIndex("docName")));
            document.setStick(cursor.getInt(cursor.getColumnIndex("stick")));
            document.setCreateTime(cursor.getLong(cursor.getColumnIndex("createTime")));
            document.setLastUpdateTime(cursor.getLong(cursor.getColumnIndex("lastUpdateTime")));
            document.setPdfPath(cursor.getString(cursor.getColumnIndex("pdfPath")));
            // Unlike rawQueryDocuments, a NULL parent is passed through here as null, not
            // converted to "".
            document.setParentFolderId(cursor.getString(cursor.getColumnIndex("parentFolderId")));
            document.setSearchKeyword(cursor.getString(cursor.getColumnIndex("searchKeyword")));
            document.setPasswordHash(cursor.getString(cursor.getColumnIndex("passwordHash")));
            document.setThumbnailPath(cursor.getString(cursor.getColumnIndex("thumbnailPath")));
            document.setRowId(cursor.getString(cursor.getColumnIndex("rowId")));
            document.setMergeUpdate(cursor.getInt(cursor.getColumnIndex("mergeUpdate")));
            document.setPortalType(cursor.getInt(cursor.getColumnIndex("portalType")));
            document.setPdfEntity(cursor.getString(cursor.getColumnIndex("pdfEntity")));
            documents.add(document);
        }
        cursor.close();
        return documents;
    }

    /**
     * 查询 Document
     */
    public ArrayList<Document> rawQueryDocuments(SQLiteDatabase db, String docRaw) {
        // Runs caller-supplied SQL with no bind arguments; the result must include every column
        // read below, or getColumnIndex returns -1 for the missing one.
        ArrayList<Document> documents = new ArrayList<>();
        Logger.e("[DataBaseAction]","执行数据库raw查询");
        Cursor cursor = db.rawQuery(docRaw, null);
        while (cursor.moveToNext()) {
            Document document = new Document();
            document.setId(cursor.getInt(cursor.getColumnIndex("id")));
            document.setDocId(cursor.getString(cursor.getColumnIndex("docId")));
            document.setDocName(cursor.getString(cursor.getColumnIndex("docName")));
            document.setStick(cursor.getInt(cursor.getColumnIndex("stick")));
            document.setCreateTime(cursor.getLong(cursor.getColumnIndex("createTime")));
            document.setLastUpdateTime(cursor.getLong(cursor.getColumnIndex("lastUpdateTime")));
            document.setPdfPath(cursor.getString(cursor.getColumnIndex("pdfPath")));
            String pFolderId = cursor.getString(cursor.getColumnIndex("parentFolderId"));
            // A NULL parent, as written by insertDocument for a root document, becomes "" so
            // callers can compare it with an empty id without a null check.
            document.setParentFolderId(TextUtils.isEmpty(pFolderId) ? "" : pFolderId);
            document.setSearchKeyword(cursor.getString(cursor.getColumnIndex("searchKeyword")));
            document.setPasswordHash(cursor.getString(cursor.getColumnIndex("passwordHash")));
            document.setThumbnailPath(cursor.getString(cursor.getColumnIndex("thumbnailPath")));
            String rowId = cursor.getString(cursor.getColumnIndex("rowId"));
            // rowId is normalised the same way: NULL or empty becomes "".
            document.setRowId(TextUtils.isEmpty(rowId) ? "" : rowId);
            document.setMergeUpdate(cursor.getInt(cursor.getColumnIndex("mergeUpdate")));
            document.setPortalType(cursor.getInt(cursor.getColumnIndex("portalType")));
            document.setPdfEntity(cursor.getString(cursor.getColumnIndex("pdfEntity")));
            documents.add(document);
        }
        cursor.close();
        return documents;
    }

    /**
     * 查询 Folder
     */
    public ArrayList<Folder> rawQueryFolders(SQLiteDatabase db, String folderRaw) {
        // Reads fewer columns than queryFolders; id and mergeUpdate are not set, so folders
        // returned here keep those fields at their defaults.
        ArrayList<Folder> folders = new ArrayList<>();
        Logger.e("[DataBaseAction]","执行数据库raw查询");
        Cursor cursor = db.rawQuery(folderRaw, null);
        while (cursor.moveToNext()) {
            Folder folder = new Folder();
            folder.setFolderId(cursor.getString(cursor.getColumnIndex("folderId")));
            folder.setFolderName(cursor.getString(cursor.getColumnIndex("folderName")));
            folder.setStick(cursor.getInt(cursor.getColumnIndex("stick")));
            folder.setCreateTime(cursor.getLong(cursor.getColumnIndex("createTime")));
            folder.setLastUpdateTime(cursor.getLong(cursor.getColumnIndex("lastUpdateTime")));
            String pfId = cursor.getString(cursor.getColumnIndex("parentFolderId"));
            // A NULL parent becomes "", mirroring the NULL written by insertFolder for an empty
            // parent.
            folder.setParentFolderId(TextUtils.isEmpty(pfId) ? "" : pfId);
            folder.setPasswordHash(cursor.getString(cursor.getColumnIndex("passwordHash")));
            String rowId = cursor.getString(cursor.getColumnIndex("rowId"));
            folder.setRowId(TextUtils.isEmpty(rowId) ? "" : rowId);
            folders.add(folder);
        }
        cursor.close();
        return folders;
    }

    /**
     * 查询 paper
     */
    public ArrayList<Paper> rawQueryPapers(SQLiteDatabase db, String paperRaw) {
        // Maps rows the same way as queryPapers, except that a NULL rowId becomes "" and any order
        // must come from the supplied SQL.
        ArrayList<Paper> papers = new ArrayList<>();
        Logger.e("[DataBaseAction]","执行数据库raw查询");
        Cursor cursor = db.rawQuery(paperRaw, null);
        while (cursor.moveToNext()) {
            Paper paper = new Paper();
            paper.setId(cursor.getInt(cursor.getColumnIndex("id")));
            paper.setPaperId(cursor.getString(cursor.getColumnIndex("paperId")));
            paper.setPaperName(cursor.getString(cursor.getColumnIndex("paperName")));
            paper.setParentDocId(cursor.getString(cursor.getColumnIndex("parentDocId")));
            paper.setCreateTime(cursor.getLong(cursor.getColumnIndex("createTime")));
            paper.setImagePath(cursor.getString(cursor.getColumnIndex("imagePath")));
            paper.setSortIndex(cursor.getInt(cursor.getColumnIndex("sortIndex")));
            paper.setOcrResult(cursor.getString(cursor.getColumnIndex("ocrResult")));
            paper.setLastUpdateTime(cursor.getLong(cursor.getColumnIndex("lastUpdateTime")));
            paper.setSyncStatus(cursor.getInt(cursor.getColumnIndex("syncStatus")));
            String rowId = cursor.getString(cursor.getColumnIndex("rowId"));
            paper.setRowId(TextUtils.isEmpty(rowId) ? "" : rowId);
            paper.setMergeUpdate(cursor.getInt(cursor.getColumnIndex("mergeUpdate")));
            String syncLog = cursor.getString(cursor.getColumnIndex("syncLog"));
            //同步日志内容
            if (!ListUtils.isEmpty(syncLog)){
                paper.setSyncLog(GsonUtils.parseSafely(syncLog, Paper.SyncLog.class));
                // Logs the whole paper once its sync log has been parsed.
                Logger.e("[测试]",paper.toString());
            }
            // As in queryPapers, _type is optional in the result set and is read only when
            // present.
            int columnIndex = cursor.getColumnIndex("_type");
            if(columnIndex != -1) {
                paper.setLocalPaperType(cursor.getInt(columnIndex));
            }
            paper.setPaperType(cursor.getInt(cursor.getColumnIndex("paperType")));
            paper.setOcrStatus(cursor.getInt(cursor.getColumnIndex("ocrStatus")));
            paper.setCornerPoints(cursor.getString(cursor.getColumnIndex("cornerPoints")));
            paper.setOcrLang(cursor.getString(cursor.getColumnIndex("ocrLang")));
            paper.setOcrShow(cursor.getInt(cursor.getColumnIndex("ocrShow")));
            paper.setAnki(cursor.getString(cursor.getColumnIndex("anki")));
            paper.setImageInfo(cursor.getString(cursor.getColumnIndex("imageInfo")));
            papers.add(paper);
        }
        cursor.close();
        return papers;
    }

    /**
     * 查询 paper的图片路径
     */
    public LinkedList<String> queryPaperPaths(SQLiteDatabase db, String paperRaw) {
        // Reads only column 0 of each row, so the SQL should select the image path first. Null,
        // empty and ListUtils.isExcluded paths are skipped, and the rest keep the query's order.
        LinkedList<String> papers = new LinkedList<>();
        Logger.e("[DataBaseAction]","执行Paper path查询");
        Cursor cursor = db.rawQuery(paperRaw, null);
        while (cursor.moveToNext()) {
            String path = cursor.getString(0);
            if (!TextUtils.isEmpty(path) && !ListUtils.isExcluded(path)) {
                papers.add(path);
            }
        }
        cursor.close();
        return papers;
    }

    /**
     * 查询 MergeDelete
     */
    public ArrayList<Delete> queryMergeDeletes(SQLiteDatabase db, String deleteRaw) {
        ArrayList<Delete> deletes = new ArrayList<>();
        Logger.e("[DataBaseAction]","执行数据库raw查询");
        // Only rowId and showFlag are read into each Delete; the tableName column written by
        // insertMergeDelete is not mapped.
        Cursor cursor = db.rawQuery(deleteRaw, null);
        while (cursor.moveToNext()) {
            Delete delete = new Delete();
            delete.setRowId(cursor.getString(cursor.getColumnIndex("rowId")));
            delete.setShowFlag(cursor.getInt(cursor.getColumnIndex("showFlag")));
            deletes.add(delete);
        }
        cursor.close();
        return deletes;
    }

    /**
     * 统计MergeDelete行数
     */
    public int countMergeDeletes(SQLiteDatabase db) {
        int size = 0;
        Logger.e("[DataBaseAction]","执行数据库raw查询");
        Cursor cursor = db.rawQuery(
                "SELECT count(*) from MergeDelete", null);
        // A count(*) query always returns exactly one row, so moveToFirst needs no check before
        // reading column 0.
        cursor.moveToFirst();
        // The count is read as a long and narrowed to int.
        size = (int) cursor.getLong(0);
        cursor.close();
        return size;
    }

    /**
     * 更新数据库中的列
     *
     * @param table       表名
     * @param whereColumn where 子句列名
     * @param whereValue  匹配值
     * @param valuesKey   要更新的列名
     * @param value       要更新列的的值
     */
    public void updateColumn(SQLiteDatabase db, String table, String whereColumn,
                             String whereValue, String valuesKey, String value) {
        // The new value is stored as a String whatever the column's type. The number of rows
        // changed is discarded.
        ContentValues values = new ContentValues();
        values.put(valuesKey, value);
        Logger.e("[DataBaseAction]", "执行数据库更新");
        db.update(table, values, whereColumn + "=?", new String[]{whereValue});
    }

    /**
     * 更新Document的最后更新时间
     */
    public void updateLastUpdateTime(SQLiteDatabase db, String docId, Long lastTime) {
        ContentValues values = new ContentValues();
        values.put("lastUpdateTime", lastTime);
        Logger.e("[DataBaseAction]","执行数据库更新");
        // Fixed to the "document" table and keyed on docId. A null lastTime is stored as SQL NULL.
        db.update("document", values, "docId" + "=?", new String[] {docId});
    }


    /**
     * 更新 Document，只更新 name 和 updateTime
     */
    public int updateDocumentNameAndTime(SQLiteDatabase db, String table, String whereColumn,
                                          String whereValue, Document document) {
        // A null or empty name and a zero time are left out, so an unset field keeps its stored
        // value. If both are left out, values is empty and SQLiteDatabase.update throws
        // IllegalArgumentException.
        ContentValues values = new ContentValues();
        if(!TextUtils.isEmpty(document.getDocName())){
            values.put("docName", document.getDocName());
        }
        if(document.getLastUpdateTime() != 0) {
            values.put("lastUpdateTime", document.getLastUpdateTime());
        }
        Logger.e("[DataBaseAction]","执行数据库更新");
        // Returns the number of rows matched, which is 0 when no row has that whereValue.
        return db.update(table, values, whereColumn + "=?", new String[] {whereValue});
    }

    /**
     * 更新 Folder 的 name 和 updateTime
     */
    public int updateFolderNameAndTime(SQLiteDatabase db, String table, String whereColumn,
                                       String whereValue, Folder folder) {
        // Same selective rule as for documents: an empty name or zero time means "keep the stored
        // value", and with both unset the empty values make update throw.
        ContentValues values = new ContentValues();
        if(!TextUtils.isEmpty(folder.getFolderName())){
            values.put("folderName", folder.getFolderName());
        }
        if(folder.getLastUpdateTime() != 0) {
            values.put("lastUpdateTime", folder.getLastUpdateTime());
        }
        Logger.e("[DataBaseAction]","执行数据库更新");
        return db.update(table, values, whereColumn + "=?", new String[] {whereValue});
    }

    /**
     * 更新数据库中的列并打印相关内容
     */
    public void updateColumnLogged(SQLiteDatabase db, String table, String whereColumn,
                                   String whereValue, String valuesKey, String value) {
        ContentValues values = new ContentValues();
        values.put(valuesKey, value);
        // The update runs first so the log line below can report how many rows it changed, along
        // with the where and set pairs.
        int count = db.update(table, values, whereColumn + "=?", new String[] {whereValue});
        Logger.e("[DataBaseAction]","执行数据库更新结果："+count+whereColumn+"---value---"+whereValue+"--valuesKey:"+valuesKey+"--value:"+value);
    }

    /**
     * 更新Document全部字段，除Id外
     */
    public int updateDocumentFields(SQLiteDatabase db, String table, String whereColumn,
                                    String whereValue, Document document) {
        // Builds a partial update. Empty strings and zero times mean "leave as is", but stick,
        // mergeUpdate, portalType and pdfEntity are always written, even when zero or null.
        ContentValues values = new ContentValues();

        if(!TextUtils.isEmpty(document.getDocId())){
            values.put("docId", document.getDocId());
        }
        if(!TextUtils.isEmpty(document.getDocName())){
            values.put("docName", document.getDocName());
        }
        values.put("stick", document.getStick());
        if(document.getCreateTime() != 0) {
            values.put("createTime", document.getCreateTime());
        }
        if(document.getLastUpdateTime() != 0) {
            values.put("lastUpdateTime", document.getLastUpdateTime());
        }
        if(!TextUtils.isEmpty(document.getPdfPath())){
            values.put("pdfPath", document.getPdfPath());
        }
        // parentFolderId is always written: an empty parent becomes NULL. Passing an empty parent
        // id therefore moves the document to the top level rather than keeping its old folder.
        if(!TextUtils.isEmpty(document.getParentFolderId())){
            values.put("parentFolderId", document.getParentFolderId());
        }else{
            values.put("parentFolderId", (String) null);
        }
        if(!TextUtils.isEmpty(document.getSearchKeyword())){
            values.put("searchKeyword", document.getSearchKeyword());
        }
        // An empty hash leaves the stored hash unchanged, so this method cannot clear a password.
        if(!TextUtils.isEmpty(document.getPasswordHash())){
            values.put("passwordHash", document.getPasswordHash());
        }
        if(!TextUtils.isEmpty(document.getThumbnailPath())){
            values.put("thumbnailPath", document.getThumbnailPath());
        }
        if(!TextUtils.isEmpty(document.getRowId())){
            values.put("rowId", document.getRowId());
        }
        values.put("mergeUpdate", document.getMergeUpdate());
        values.put("portalType", document.getPortalType());
        values.put("pdfEntity", document.getPdfEntity());
        Logger.e("[DataBaseAction]","执行数据库更新");
        // 日志中不输出密码哈希
        ContentValues logValues = new ContentValues(values);
        logValues.remove("passwordHash");
        Logger.d("doc :"+ logValues.toString());
        return db.update(table, values, whereColumn + "=?", new String[] {whereValue});
    }

    /**
     * 更新 Folder 全部字段
     */
    public int updateFolderFields(SQLiteDatabase db, String table, String whereColumn,
                                  String whereValue, Folder folder) {
        // Same partial-update rules as updateDocumentFields: stick and mergeUpdate are always
        // written, and an empty parent is written as NULL, which moves the folder to the top
        // level.
        ContentValues values = new ContentValues();

        if(!TextUtils.isEmpty(folder.getFolderId())){
            values.put("folderId", folder.getFolderId());
        }
        if(!TextUtils.isEmpty(folder.getFolderName())){
            values.put("folderName", folder.getFolderName());
        }
        values.put("stick", folder.getStick());
        if(folder.getCreateTime() != 0) {
            values.put("createTime", folder.getCreateTime());
        }
        if(folder.getLastUpdateTime() != 0) {
            values.put("lastUpdateTime", folder.getLastUpdateTime());
        }
        if(!TextUtils.isEmpty(folder.getParentFolderId())){
            values.put("parentFolderId", folder.getParentFolderId());
        }else{
            values.put("parentFolderId", (String) null);
        }
        // An empty hash keeps the stored one, so a folder password cannot be cleared here.
        if(!TextUtils.isEmpty(folder.getPasswordHash())){
            values.put("passwordHash", folder.getPasswordHash());
        }
        if(!TextUtils.isEmpty(folder.getRowId())){
            values.put("rowId", folder.getRowId());
        }
        values.put("mergeUpdate", folder.getMergeUpdate());
        Logger.e("[DataBaseAction]","执行数据库更新");
        return db.update(table, values, whereColumn + "=?", new String[] {whereValue});
    }

    /**
     * 更新 Paper 全部字段
     */
    public int updatePaper(SQLiteDatabase db, String table, String whereColumn,
                                   String whereValue, Paper paper) {
        // Broader than updatePaperFields: paperName, sortIndex, syncStatus, mergeUpdate,
        // paperType, ocrStatus and ocrShow are always written, even when null or zero. Other
        // fields are written only when set.
        ContentValues values = new ContentValues();

        if(!TextUtils.isEmpty(paper.getPaperId())){
            values.put("paperId", paper.getPaperId());
        }
        // Written without an emptiness check, so a null name clears the stored name.
        values.put("paperName", paper.getPaperName());
        if(!TextUtils.isEmpty(paper.getParentDocId())){
            values.put("parentDocId", paper.getParentDocId());
        }

        if(paper.getCreateTime() != 0) {
            values.put("createTime", paper.getCreateTime());
        }
        if(!TextUtils.isEmpty(paper.getImagePath())){
            values.put("imagePath", paper.getImagePath());
        }
        values.put("sortIndex", paper.getSortIndex());
        if(!TextUtils.isEmpty(paper.getOcrResult())){
            values.put("ocrResult", paper.getOcrResult());
        }
        if(paper.getLastUpdateTime() != 0) {
            values.put("lastUpdateTime", paper.getLastUpdateTime());
        }
        Logger.e("保存图片","syncstatus改为:"+paper.getSyncStatus()+" id:"+paper.getPaperId());
        // Always written, so a paper with syncStatus 0 resets the stored status to 0;
        // updatePaperFields skips it in that case.
        values.put("syncStatus", paper.getSyncStatus());
        if(!TextUtils.isEmpty(paper.getRowId())){
            values.put("rowId", paper.getRowId());
        }
        values.put("mergeUpdate", paper.getMergeUpdate());
        // Only a nonzero local type is written, so 0 cannot overwrite a stored _type.
        if(paper.getLocalPaperType() != 0) {
            values.put("_type",paper.getLocalPaperType());
        }
        values.put("paperType",paper.getPaperType());
        values.put("ocrStatus", paper.getOcrStatus());
        if(!TextUtils.isEmpty(paper.getCornerPoints())){
            values.put("cornerPoints", paper.getCornerPoints());
        }
        //数据库OCR语言
        if(!TextUtils.isEmpty(paper.getOcrLang())){
            values.put("ocrLang", paper.getOcrLang());
        }
        values.put("ocrShow", paper.isOcrShow() ? 1 : 0);
        //当前记录的同步日志
        if (paper.getSyncLog() != null){
            values.put("syncLog", GsonUtils.toJson(paper.getSyncLog()));
        }
        // These two fields are checked only for null, so an empty string does overwrite the stored
        // value.
        if (paper.getAnki() != null){
            values.put("anki", paper.getAnki());
        }
        if (paper.getImageInfo() != null){
            values.put("imageInfo", paper.getImageInfo());
        }
        Logger.e("[DataBaseAction]","执行数据库更新");
        return db.update(table, values, whereColumn + "=?", new String[] {whereValue});
    }

    /**
     * 更新Paper部分字段，不含paperType、_type、ocrStatus、syncLog
     */
    public int updatePaperFields(SQLiteDatabase db, String table, String whereColumn,
                                 String whereValue, Paper paper) {
        // Writes only non-empty or nonzero fields, apart from sortIndex, mergeUpdate and ocrShow,
        // which are always written. paperType, _type, ocrStatus and syncLog are never touched.
        ContentValues values = new ContentValues();

        if(!TextUtils.isEmpty(paper.getPaperId())){
            values.put("paperId", paper.getPaperId());
        }
        if(!TextUtils.isEmpty(paper.getPaperName())){
            values.put("paperName", paper.getPaperName());
        }
        if(!TextUtils.isEmpty(paper.getParentDocId())){
            values.put("parentDocId", paper.getParentDocId());
        }
        if(paper.getCreateTime() != 0) {
            values.put("createTime", paper.getCreateTime());
        }
        if(!TextUtils.isEmpty(paper.getImagePath())){
            values.put("imagePath", paper.getImagePath());
        }
        values.put("sortIndex", paper.getSortIndex());
        if(!TextUtils.isEmpty(paper.getOcrResult())){
            values.put("ocrResult", paper.getOcrResult());
        }
        if(paper.getLastUpdateTime() != 0) {
            values.put("lastUpdateTime", paper.getLastUpdateTime());
        }
        // Unlike updatePaper, a zero syncStatus here keeps the stored status.
        if(paper.getSyncStatus() != 0) {
            values.put("syncStatus", paper.getSyncStatus());
        }
        if(!TextUtils.isEmpty(paper.getRowId())){
            values.put("rowId", paper.getRowId());
        }
        values.put("mergeUpdate", paper.getMergeUpdate());
        if(!TextUtils.isEmpty(paper.getCornerPoints())){
            values.put("cornerPoints", paper.getCornerPoints());
        }
        //数据库OCR语言
        if(!TextUtils.isEmpty(paper.getOcrLang())){
            values.put("ocrLang", paper.getOcrLang());
        }
        values.put("ocrShow", paper.isOcrShow() ? 1 : 0);

        // As in updatePaper, only null is skipped, so an empty string replaces the stored value.
        if (paper.getAnki() != null){
            values.put("anki", paper.getAnki());
        }
        if (paper.getImageInfo() != null){
            values.put("imageInfo", paper.getImageInfo());
        }
        Logger.e("[DataBaseAction]","执行数据库更新");
        Logger.e("保存图片","syncstatus改为:"+paper.getSyncStatus()+" id:"+paper.getPaperId());
        return db.update(table, values, whereColumn + "=?", new String[] {whereValue});
    }

    /**
     * 应用合并删除信息，结束后关闭数据库
     */
    public void applyMergeDeletes(SQLiteDatabase db, ArrayList<Delete> deletes) {
        // Held outside the try so the finally block can close a cursor that an exception left
        // open.
        Cursor cursor = null;
        try {
            ArrayList<String> tables = new ArrayList<>();
            // get all tables for sync
            Logger.e("[DataBaseAction]","执行数据库raw查询");
            // Collects every table whose CREATE statement contains "RowId". SQLite's LIKE ignores
            // ASCII case by default, so a column spelled rowId also matches.
            cursor = db.rawQuery("select tbl_Name from sqlite_master where type='table' and sql like '%RowId%';", null);
            while (cursor.moveToNext()) {
                tables.add(cursor.getString(0));
            }
            // The lookup cursor is closed and nulled before the transaction, so the finally block
            // does not close it again.
            cursor.close();
            cursor = null;

            // Everything from here to setTransactionSuccessful is applied together or, after an
            // exception, rolled back when endTransaction runs without success.
            db.beginTransaction();

            for (String tableName : tables) {
                // clear all merge update states
                if (tableName.equalsIgnoreCase("MergeIdentity")) {
                    // MergeIdentity has its MergeUpdate flags reset to 0 directly. It then falls
                    // into the skip below, so no trigger work is done for it.
                    db.execSQL(String.format("update %1$s set %2$s=0 where %2$s > 0;",
                            "MergeIdentity", "MergeUpdate"));
                }

                // MergeDelete is skipped entirely, so it keeps its MergeUpdate values and
                // triggers; its rows are removed only in the loop at the end.
                if (tableName.equalsIgnoreCase("MergeDelete") ||
                        tableName.equalsIgnoreCase("MergeIdentity")) {
                    // these two tables are used by merge feature. ignore it.
                    continue;
                }

                // recreate the merge update trigger if it exists
                String mergeUpdateTriggerSql = String.format("select sql from sqlite_master where type='trigger' and name like 'trMergeUpdate_%1$s'", tableName);
                Logger.e("[DataBaseAction]","执行数据库raw查询");
                // Fetches the CREATE TRIGGER text of this table's trMergeUpdate trigger, if there
                // is one, so it can be replayed after the reset.
                cursor = db.rawQuery(mergeUpdateTriggerSql, null);
                if (cursor.moveToFirst()) {
                    // trigger already added
                    mergeUpdateTriggerSql = cursor.getString(0);
                } else {
                    // null marks a table with no such trigger; for that table the MergeUpdate
                    // flags are not reset at all.
                    mergeUpdateTriggerSql = null;
                }
                cursor.close();
                cursor = null;
                if (mergeUpdateTriggerSql != null) {
                    // The trigger is dropped before the reset and rebuilt afterwards from its
                    // saved text, so the reset of MergeUpdate to 0 runs without the trigger in
                    // place.
                    db.execSQL(String.format("drop trigger trMergeUpdate_%1$s;", tableName));
                    db.execSQL(String.format("update %1$s set %2$s=0 where %2$s > 0;", tableName, "MergeUpdate"));
                    db.execSQL(mergeUpdateTriggerSql);
                }
            }
            // finally, remove the given delete records from MergeDelete
            for (int idx = 0; idx < deletes.size(); idx++) {
                Delete delete = deletes.get(idx);
                // Each given delete record is removed from MergeDelete by its rowId inside the
                // same transaction, so a failure part-way also undoes the flag resets.
                deleteRow(db, "MergeDelete", "rowId", delete.getRowId());
            }

            // Only reached when every statement succeeded. An exception skips it, and
            // endTransaction in the finally block then rolls the work back.
            db.setTransactionSuccessful();
        } catch (Exception ex) {
            // Exceptions are logged and not rethrown, so the caller cannot tell success from
            // rollback by how the call returns.
            logDbException(ex);
        }
        finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
            if (db != null && db.isOpen()) {
                // After an early failure, such as in the table query, no transaction has been
                // started, so endTransaction is called only when one is open.
                if (db.inTransaction()) {
                    db.endTransaction();
                }
                // The database is closed whatever the outcome, so callers must not use this handle
                // after the call.
                db.close();
            }
        }
    }

    /**
     * Logs any database exception with a fixed tag and message through Logger.logException;
     * applyMergeDeletes uses it in place of rethrowing.
     */
    public static void logDbException(Throwable e){
        String msg = "数据库异常，已catch。";
        Logger.logException("[DateBaseException]",msg,e);
    }
}
