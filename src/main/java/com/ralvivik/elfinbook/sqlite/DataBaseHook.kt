/*
 * Writes the results of a sync exchange for folders, documents and papers into the local SQLite
 * tables. Each public hook runs in a single transaction through runInTransaction. That transaction
 * drops the table's mergeUpdate trigger, performs the inserts, then the merges of server-returned
 * updates, then the deletes by rowId, and recreates the trigger before committing. Rows whose id
 * is empty are skipped and left out of the returned lists. Merging compares each server row's
 * lastUpdateTime with the local row's lastUpdateTime to decide between the server row and a merged
 * row.
 */
package com.ralvivik.elfinbook.sqlite

import android.database.sqlite.SQLiteDatabase
import com.ralvivik.EApp
import com.ralvivik.elfinbook.data.Delete
import com.ralvivik.elfinbook.data.Document
import com.ralvivik.elfinbook.data.Folder
import com.ralvivik.elfinbook.data.Paper
import com.ralvivik.elfinbook.extensions.isEmptyPath
import com.ralvivik.elfinbook.tools.Logger
import com.ralvivik.elfinbook.tools.PaperImageLocator

object DataBaseHook {

    /**
     * Result of one hook call: the inserted and merged rows that passed the id check, plus the
     * deletes exactly as they were passed in.
     */
    data class Modified<T>(
        val inserts: List<T>,
        val updates: List<T>,
        val deletes: List<Delete>,
    )

    /**
     * Recreates the AFTER UPDATE trigger that sets mergeUpdate = 1 when one of the listed columns
     * of a row changes. mergeUpdate itself is not in those column lists, so the trigger's own
     * UPDATE does not fire it again. A table name other than folder, paper or document creates
     * nothing.
     */
    private fun createMergeTrigger(db: SQLiteDatabase, dbName: String) {
        when (dbName) {
            "folder" -> {
                db.execSQL(
                    "CREATE TRIGGER trMergeUpdate_Folder" +
                            " AFTER UPDATE OF " +
                            "folderId,folderName,stick,createTime,lastUpdateTime,parentFolderId,passwordHash ON folder" +
                            " BEGIN" +
                            " UPDATE folder SET mergeUpdate = 1 WHERE rowId = old.rowId and rowId<>''; END"
                )
            }

            "paper" -> {
                db.execSQL(
                    "CREATE TRIGGER trMergeUpdate_Paper" +
                            " AFTER UPDATE OF " +
                            "paperId,paperName,parentDocId,createTime,imagePath,originImagePath,sortIndex,ocrResult,lastUpdateTime,originImageWidth,originImageHeight,ocrLang,ocrShow,anki ON paper" +
                            " BEGIN" +
                            " UPDATE paper SET mergeUpdate = 1 WHERE rowId = old.rowId and rowId<>''; END"
                )
            }

            "document" -> {
                db.execSQL(
                    "CREATE TRIGGER trMergeUpdate_Document" +
                            " AFTER UPDATE OF " +
                            "docId,docName,stick,createTime,lastUpdateTime,pdfPath,parentFolderId,searchKeyword,passwordHash,thumbnailPath ON document" +
                            " BEGIN" +
                            " UPDATE document SET mergeUpdate = 1 WHERE rowId = old.rowId and rowId<>''; END"
                )
            }
        }
    }

    /**
     * Builds the name trMergeUpdate_<table> to match the names used in createMergeTrigger.
     * Failures, such as dropping a trigger that does not exist, are printed and swallowed so the
     * sync write still proceeds.
     */
    private fun dropMergeTrigger(db: SQLiteDatabase, dbName: String) {
        try {
            db.execSQL(String.format("drop trigger trMergeUpdate_%1\$s;", dbName))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Deletes each row whose rowId matches an entry, then returns src unchanged regardless of how
     * many rows were actually removed.
     */
    private fun deleteRows(
        db: SQLiteDatabase, dbName: String, src: List<Delete>
    ):List<Delete> {
        for (e in src) {
            DatabaseActions.getInstance().deleteRow(db,dbName, "rowId", e.rowId)
        }
        return src
    }

    private fun insertDocuments(
        db: SQLiteDatabase, src: List<Document>
    ):List<Document> {
        // Empty input returns the same list without touching the table.
        if (src.isEmpty()) {
            return src
        }
        val dst = ArrayList<Document>(src.size)
        for (e in src) {
            // An id for which isEmptyPath is true is logged and skipped, so that entry is neither
            // inserted nor returned.
            if (e.docId.isEmptyPath()) {
                Logger.warn("[同步 - 更改已上传，写入数据]", "Document.docId，$e")
                continue
            }
            DatabaseActions.getInstance().insertDocument(db,"document", e)
            dst.add(e)
        }
        return dst
    }

    private fun insertFolders(
        db: SQLiteDatabase, src: List<Folder>
    ): List<Folder> {
        if (src.isEmpty()) {
            return src
        }
        val dst = ArrayList<Folder>(src.size)
        for (e in src) {
            // Same id check as for documents: an invalid folderId is logged and dropped from the
            // result.
            if (e.folderId.isEmptyPath()) {
                Logger.warn("[同步 - 更改已上传，写入数据]", "该Folder.folderId不合法，$e")
                continue
            }
            DatabaseActions.getInstance().insertFolder(db,"folder", e)
            dst.add(e)
        }
        return dst
    }

    private fun insertPapers(
        db: SQLiteDatabase, src: List<Paper>
    ): List<Paper> {
        if (src.isEmpty()) {
            return src
        }
        val dst = ArrayList<Paper>(src.size)
        for (e in src) {
            if (e.paperId.isEmptyPath()) {
                Logger.warn("[同步 - 更改已上传，写入数据]", "Paper.paperId，$e")
                continue
            }

            // Every inserted paper gets syncStatus 2 before the write, so both the stored row and
            // the returned object carry it.
            e.syncStatus = 2
            DatabaseActions.getInstance().insertPaper(db,"paper", e)

            dst.add(e)
        }
        return dst
    }

    private fun mergeDocuments(
        db: SQLiteDatabase,
        upload: Map<String, Document>,
        src: List<Document>,
    ): List<Document> {
        if (src.isEmpty()) {
            return src
        }
        val dst = ArrayList<Document>(src.size)
        for (doc in src) {
            val id = doc.docId
            if (id.isEmptyPath()) {
                Logger.warn("[同步 - 更改已上传，写入数据]", "错误的documentId，$doc")
                continue
            }
            // Only the first match for docId is used as the local row. No match means the server
            // row is written as it is.
            val results =
                DatabaseActions.getInstance().queryDocuments(db,"document", "docId", id)
            val localDoc = if (results.isEmpty()) null else results[0]
            // 本地数据业务逻辑修改后，本地的操作时间一定改大，如果服务器返回数据的操作时间比本地的修改时间小，
            // 说明在本次同步期间，本地进行了操作修改，这个时候需要把本地的修改合并到返回数据。否则直接使用。
            val newDocument = when {
                // Example: a server lastUpdateTime of 100 against a local one of 150 takes this
                // branch, while equal values or a server value of 160 keep the server row. The
                // uploaded snapshot for this id, when present, is the first argument to
                // applyChanged; otherwise the local row itself is.
                localDoc != null && doc.lastUpdateTime < localDoc.lastUpdateTime -> {
                    val preDoc = upload[id]
                    if (preDoc == null) {
                        localDoc.applyChanged(localDoc, doc)
                    } else {
                        localDoc.applyChanged(preDoc, doc)
                    }
                }
                else -> doc
            }

            // Updates by docId, not rowId. The chosen object goes into the result even if
            // affectRow is 0.
            val affectRow = DatabaseActions.getInstance().updateDocumentFields(
                db,
                "document",
                "docId",
                newDocument.docId,
                newDocument
            )
            dst.add(newDocument)
            Logger.debug("update count is $affectRow")
        }
        return dst
    }

    private fun mergeFolders(
        db: SQLiteDatabase,
        upload: Map<String, Folder>,
        src: List<Folder>,
    ): List<Folder> {
        if (src.isEmpty()) {
            return src
        }
        val dst = ArrayList<Folder>(src.size)
        for (folder in src) {
            val id = folder.folderId
            if (id.isEmptyPath()) {
                Logger.warn("[同步 - 更改已上传，写入数据]", "错误的folderId，$folder")
                continue
            }
            val results =
                DatabaseActions.getInstance().queryFolders(db,"folder", "folderId", id)
            val localFolder = if (results.isEmpty()) null else results[0]
            // 本地数据业务逻辑修改后，本地的操作时间一定改大，如果服务器返回数据的操作时间比本地的修改时间小，
            // 说明在本次同步期间，本地进行了操作修改，这个时候需要把本地的修改合并到返回数据。否则直接使用。
            val newFolder = when {
                // Same choice as for documents: a local folder with a larger lastUpdateTime goes
                // through applyChanged, using the uploaded folder for this id as the first
                // argument when there is one.
                localFolder != null && folder.lastUpdateTime < localFolder.lastUpdateTime -> {
                    val preFolder = upload[id]
                    if (preFolder == null) {
                        localFolder.applyChanged(localFolder, folder)
                    } else {
                        localFolder.applyChanged(preFolder, folder)
                    }
                }
                else -> folder
            }

            // The update count is not checked, so a folder with no local row still appears in the
            // result.
            DatabaseActions.getInstance().updateFolderFields(
                db,
                "folder",
                "folderId",
                newFolder.folderId,
                newFolder
            )
            dst.add(newFolder)
        }
        return dst
    }


    private fun mergePapers(
        db: SQLiteDatabase,
        upload: Map<String, Paper>,
        src: List<Paper>,
    ): List<Paper> {
        if (src.isEmpty()) {
            return src
        }
        val dst = ArrayList<Paper>(src.size)
        for (paper in src) {
            val id = paper.paperId
            if (id.isEmptyPath()) {
                Logger.warn("[同步 - 更改已上传，写入数据]", "错误的paperId，$paper")
                continue
            }

            val results = DatabaseActions.getInstance().queryPapers(db,"paper", "paperId", id)
            val localPaper = if (results.isEmpty()) null else results[0]

            // 本地数据业务逻辑修改后，本地的操作时间一定改大，如果服务器返回数据的操作时间比本地的修改时间小，
            // 说明在本次同步期间，本地进行了操作修改，这个时候需要把本地的修改合并到返回数据。否则直接使用。
            var needUpload = true
            // needUpload becomes false only when this branch finds an uploaded snapshot for the
            // id.
            val newPaper = when {
                localPaper != null && paper.lastUpdateTime < localPaper.lastUpdateTime -> {
                    val prePaper = upload[id]
                    if (prePaper != null) {
                        needUpload = false
                        localPaper.applyChanged(prePaper, paper)
                    } else {
                        localPaper.applyChanged(localPaper, paper)
                    }
                }
                else -> paper
            }

            // The image lookup uses the server paper, not the merged one.
            val hasLocalPaperImage = PaperImageLocator.getImagePath(paper) != null

            // 合并了本地上传的数据且本地状态不是 1、0、4 时，把服务器返回的 paper 标记为 2
            if (hasLocalPaperImage && !needUpload
                && localPaper?.syncStatus !in arrayOf(1, 0, 4)
            ) {
                // Reaching here requires needUpload to be false, which implies localPaper was
                // found, so a null syncStatus never decides this test.
                paper.syncStatus = 2
            }

            // Written by paperId, so the stored fields are those of whichever object the when
            // expression chose.
            DatabaseActions.getInstance().updatePaperFields(
                db,
                "paper",
                "paperId",
                newPaper.paperId,
                newPaper
            )
            dst.add(newPaper)
        }
        return dst
    }

    // 写入期间先移除 mergeUpdate 触发器，写完后再重建
    private fun <T> runInTransaction(
        dbName: String,
        block: (SQLiteDatabase, String) -> Modified<T>,
    ): Modified<T> {
        // Uses the shared database from DatabaseManager for the application instance; this method
        // does not close it.
        val dbHelper = DatabaseManager.getInstance(EApp.getInstance()).database
        try {
            // The trigger drop and recreate both happen inside the transaction. If block throws,
            // endTransaction runs without success and rolls everything back, including the drop,
            // so the trigger stays in place.
            dbHelper.beginTransaction()
            dropMergeTrigger(dbHelper, dbName)
            val result = block(dbHelper, dbName)
            // Recreated only after block returns normally. Without the earlier drop, each sync
            // update would set mergeUpdate = 1 on the rows it writes.
            createMergeTrigger(dbHelper, dbName)
            dbHelper.setTransactionSuccessful()
            return result
        } finally {
            dbHelper.endTransaction()
        }
    }

    fun hookSaveDoc(
        inserts: List<Document>,
        updates: List<Document>,
        deletes: List<Delete>,
        upload: Map<String, Document>,
    ): Modified<Document> {
        // Kotlin evaluates the constructor arguments left to right, so inserts run first, merges
        // second and deletes last, all inside one transaction.
        return runInTransaction("document") { db, tableName ->
            Modified(insertDocuments(db, inserts), mergeDocuments(db, upload, updates), deleteRows(db, tableName, deletes))
        }
    }

    fun hookSaveFolder(
        inserts: List<Folder>,
        updates: List<Folder>,
        deletes: List<Delete>,
        upload: Map<String, Folder>,
    ): Modified<Folder> {
        // Same order as hookSaveDoc: folder inserts, then merges against upload, then deletes by
        // rowId.
        return runInTransaction("folder") { db, tableName ->
            Modified(insertFolders(db, inserts), mergeFolders(db, upload, updates), deleteRows(db, tableName, deletes))
        }
    }

    fun hookSavePaper(
        inserts: List<Paper>,
        updates: List<Paper>,
        deletes: List<Delete>,
        upload: Map<String, Paper>,
    ): Modified<Paper> {
        // Same order for papers; inserted papers come back with syncStatus already set to 2.
        return runInTransaction("paper") { db, tableName ->
            Modified(insertPapers(db, inserts), mergePapers(db, upload, updates), deleteRows(db, tableName, deletes))
        }
    }
}
