/*
 * Keeps an in-memory mirror of the folder, document and paper tables of the app's SQLite database,
 * and local edits go to both. loadAllData reads all three tables, indexes them in hash maps by id
 * (papers also by row id) and links them into a tree under a detached root folder, which the UI
 * reads through getFolderContents and the getters. Create, rename, move, merge, stick and delete
 * write through DatabaseActions, often inside one transaction, then patch the maps, the parent
 * lists and their sort order. The applyFolderChanges, applyDocumentChanges and applyPaperChanges
 * entry points fold batches of inserted, updated and deleted rows into the same structures. Work
 * runs on one named executor thread, on the caller through runWithErrorHandling (which on failure
 * ends an open transaction and reloads everything), or through RxJava with main-thread callbacks.
 */
package com.ralvivik.elfinbook.sqlite;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.ralvivik.AppConstants;
import com.ralvivik.EApp;
import com.ralvivik.elfinbook.Injector;
import com.ralvivik.elfinbook.R;
import com.ralvivik.elfinbook.data.Delete;
import com.ralvivik.elfinbook.data.Document;
import com.ralvivik.elfinbook.data.Folder;
import com.ralvivik.elfinbook.data.MergeDelete;
import com.ralvivik.elfinbook.data.Paper;
import com.ralvivik.elfinbook.elfinbookpaint.t3.PageInfo;
import com.ralvivik.elfinbook.elfinbookpaint.t3.WritingPadManager;
import com.ralvivik.elfinbook.network.glide.GlideHelper;
import com.ralvivik.elfinbook.newpaint.export.PaperExportInfo;
import com.ralvivik.elfinbook.prefs.AppConfig;
import com.ralvivik.elfinbook.service.LocalOcrService;
import com.ralvivik.elfinbook.threadPool.UploadThreadPool;
import com.ralvivik.elfinbook.tools.AppLogger;
import com.ralvivik.elfinbook.tools.BenchmarkTimer;
import com.ralvivik.elfinbook.tools.DateUtils;
import com.ralvivik.elfinbook.tools.GsonUtils;
import com.ralvivik.elfinbook.tools.ImageInfoHelper;
import com.ralvivik.elfinbook.tools.Logger;
import com.ralvivik.elfinbook.tools.OcrHelper;
import com.ralvivik.elfinbook.tools.PaperImageLocator;
import com.ralvivik.elfinbook.tools.StringUtils;
import com.ralvivik.elfinbook.tools.ToastUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import lib.utils.app.common.ListUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.ExecutorsKt;

/**
 * One shared instance holds all maps and tree lists as plain collections; the only locks are the
 * class lock in loadAllData and isDataReady and the instance lock on the two loadDatabase methods.
 */
public class DocumentStore {

    /**
     * Detached root with no id. Documents and folders whose parent id is empty hang here, as do
     * those whose parent id is the text "null" during a full load, and getFolderById maps an empty
     * id to it. Each full load replaces it with a new object.
     */
    private Folder rootFolder;
    //Map<id,Folder>   便于文件夹查询
    private Map<String,Folder> folderMap;
    //文档 map
    private Map<String,Document> documentMap;
    //内页map    便于内页统计 以及 在子map中查询
    private Map<String,Paper> paperMap;
    //内页的  _id  即数据库唯一值
    private Map<String,Paper> paperRowIdMap;
    //需要排序的文档   记录修改文档的集合
    private List<Document> documentsToSort;
    //singleThreadExecutor
    private ThreadPoolExecutor singleThreadExecutor;
    /**
     * Holder for search results: searchAll replaces its subfolder and document lists on each run.
     * It is never put into folderMap or linked under rootFolder.
     */
    private Folder searchFolder = new Folder();
    /**
     * Bumped by searchAsync before a search is queued; searchAll reads it when it starts, and
     * searchDocuments throws once the value has moved on, so a search still running when a newer
     * one is requested does not finish.
     */
    private AtomicInteger searchVersion = new AtomicInteger();

    /**
     * Set from the load result in onDataLoaded on the main thread; read under the class lock by
     * isDataReady.
     */
    private boolean dataReady;
    private Map<Integer, Observable> pendingTasks = new ConcurrentHashMap<>(3);

    /**
     * Static so the static comparators can read them; initSettings copies them from AppConfig, and
     * every sort after that uses the new values.
     */
    private static int sortMode;
    private static boolean sortDescending;

    /**
     * Private so that InstanceHolder creates the only instance; the maps and rootFolder stay null
     * until the first loadAllData completes.
     */
    private DocumentStore(){
        documentsToSort = new ArrayList<>();
        // One core and one maximum thread over an unbounded deque, so queued tasks run one at a
        // time in submission order. runTaskWithCallback checks this thread name to detect that it
        // is already running here.
        singleThreadExecutor = new ThreadPoolExecutor(1,1,1,
                TimeUnit.SECONDS,new LinkedBlockingDeque<>(), r->new Thread(r,"SINGLE_THREAD_NAME"));
    }

    /**
     * Holder idiom: the JVM creates INSTANCE when this nested class is first initialized, and
     * class initialization is thread-safe, so getInstance needs no lock.
     */
    private static final class InstanceHolder {
        private static final DocumentStore INSTANCE = new DocumentStore();
    }

    public static DocumentStore getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * The same single instance, for callers that read it as a field.
     */
    public static final DocumentStore instance = getInstance();

    /**
     * Receives rootFolder on the main thread after a load finishes.
     */
    public interface FolderCallback {
        void onFolderReady(Folder rootFolder);
    }

    /**
     * Gets the live subfolder and document lists of a folder, not copies, or fresh empty lists
     * when they are missing.
     */
    public interface FolderContentsCallback {
        void onContents(List<Folder> subFolders, List<Document> subDocuments);
    }

    /**
     * Body for runWithErrorHandling; its result is returned to the caller, or null if it throws.
     */
    interface ResultTask<T> {
        T execute();
    }

    /**
     * Body for runTaskWithCallback and runOnTwoExecutors; it may throw so RxJava can route the
     * error to the error handler.
     */
    private interface ThrowingRunnable {
        void execute() throws Exception;
    }

    /**
     * Runs on the main thread with the value emitted by loadAllData, which is always TRUE, and
     * passes the rebuilt rootFolder on.
     */
    private void onDataLoaded(FolderCallback callback, Boolean ready) throws Exception {
        dataReady = ready;
        callback.onFolderReady(rootFolder);
    }

    /**
     * Creates a new document and moves every paper of the listed documents into it, numbering them
     * in the order of ids and then of each source's paper list; sources are deleted from the
     * table, their folders and documentMap. For ids [A, B] with 2 and 3 papers, A's become 1 and 2
     * and B's 3, 4, 5. All writes share one transaction; if something throws, runWithErrorHandling
     * ends it without marking it successful.
     */
    private Void mergeDocuments(Context context, String title, List ids) {
        DatabaseManager idGenerator = DatabaseManager.getInstance(EApp.getInstance());
        DatabaseActions dbInterface = DatabaseActions.getInstance();
        SQLiteDatabase db = idGenerator.getDatabase();
        db.beginTransaction();
        // The title argument is passed to createDocumentSync as the parent folder id. That call
        // writes through the same database object, so the new document row is part of this
        // transaction.
        String docId = createDocumentSync(StringUtils.getStringRes(context, R.string.Merge)+"-"+DateUtils.getCurrentDateTime(), title);
        Document mergedDoc = documentMap.get(docId);
        // createDocument leaves the new document without a paper list, so one is set before papers
        // are appended.
        mergedDoc.setSubPapers(new ArrayList<Paper>());
        int newSortIndex = 1;
        for (int i = 0; i < ids.size(); i++) {
            Document docB = documentMap.get(ids.get(i));
            List<Paper> subPapers = docB.getSubPapers();
            if (subPapers != null) {
                for (int j = 0; j < subPapers.size(); j++) {
                    Paper paper = subPapers.get(j);
                    paper.setParentDocId(docId);
                    paper.setSortIndex(newSortIndex);
                    paper.setLastUpdateTime(System.currentTimeMillis()/1000);
                    mergedDoc.getSubPapers().add(paper);
                    dbInterface.updatePaper(db, "paper", "paperId",
                            paper.getPaperId(), paper);
                    newSortIndex++;
                }
            }
            // The merged document takes the first non-zero portal type met among the sources,
            // saved at once; later sources do not override it.
            if (docB.getPortalType() != 0 && mergedDoc.getPortalType() == 0) {
                mergedDoc.setPortalType(docB.getPortalType());
                saveDocument(mergedDoc);
            }
            // When the source has a row id, a MergeDelete record for the document table is written
            // after the row is removed; sources without one leave no such record.
            dbInterface.deleteRow(db, "document",
                    "docId", docB.getDocId());
            String delId = docB.getRowId();
            if (!TextUtils.isEmpty(delId)) {
                MergeDelete mergeDelete = new MergeDelete();
                mergeDelete.setRowId(delId);
                mergeDelete.setTableName("document");
                dbInterface.insertMergeDelete(db, mergeDelete);
            }
            // The source is unlinked from its folder's list and from documentMap; its paper
            // objects now belong to the merged document.
            Folder folder = getFolderById(docB.getParentFolderId());
            if (folder.getSubDoc() != null) {
                folder.getSubDoc().remove(docB);
            }
            documentMap.remove(docB.getDocId());
        }
        // Recomputes the merged document's status from the papers it now holds.
        updateDocSyncStatus(mergedDoc);
        db.setTransactionSuccessful();
        db.endTransaction();
        return null;
    }

    /**
     * Logs instead of throwing when the parent is missing or has no list, so a mismatched cache
     * does not abort the caller.
     */
    private void removeFolderFromParent(Folder folder, Folder childFolder) {
        if (folder == null) {
            logMemoryError("内存里找不到此文件夹的parent id");
            return;
        }
        List<Folder> folderList = folder.getSubFolder();
        if (folderList == null) {
            logMemoryError("父文件夹没有子文件夹");
        }else {
            folderList.remove(childFolder);
        }

    }

    /**
     * Same contract as removeFolderFromParent, for a document in a folder's document list; removal
     * matches by equals.
     */
    private void removeDocFromFolder(Folder folder, Document document) {
        if (folder == null) {
            logMemoryError("内存里找不到此文档的parent id");
            return;
        }
        List<Document> documentList = folder.getSubDoc();
        if (documentList == null) {
            logMemoryError("父文件夹没有子文档");
        }else {
            documentList.remove(document);
        }
    }

    /**
     * Cache mismatches are reported under this tag and processing continues.
     */
    private void logMemoryError(String s) {
        Logger.recordError("[MemoryError]",s);
    }

    /**
     * Moves folders under targetId in one transaction. The source parent is looked up from the
     * first folder only, so every folder in the list must share that parent.
     */
    private Void moveFoldersInDb(List folderList, String targetId) {
        DatabaseManager idGenerator = DatabaseManager.getInstance(EApp.getInstance());
        DatabaseActions dbInterface = DatabaseActions.getInstance();
        SQLiteDatabase db = idGenerator.getDatabase();
        db.beginTransaction();
        // Empty or null input ends the transaction without marking it successful; nothing has been
        // written yet.
        if(folderList == null || folderList.size() == 0){
            db.endTransaction();
            return null;
        }
        Folder parentFolder = getFolderById(((Folder)folderList.get(0)).getParentFolderId());
        Folder targetFolder = getFolderById(targetId);
        // The target gets a list before the same-parent check, so it may keep an empty list even
        // when nothing moves.
        if (targetFolder.getSubFolder() == null) {
            targetFolder.setSubFolder(new ArrayList<Folder>());
        }
        // Moving into the folder the items already sit in writes nothing.
        if (parentFolder == targetFolder) {
            db.endTransaction();
            return null;
        }
        for (int i = 0; i < folderList.size(); i++) {
            Folder folder = (Folder) folderList.get(i);
            folder.setParentFolderId(targetId);
            folder.setLastUpdateTime(System.currentTimeMillis()/1000);
            // Each folder's new parent id and update time are written before the in-memory lists
            // change.
            dbInterface.updateFolderFields(db, "folder", "folderId", folder.getFolderId(), folder);
            targetFolder.getSubFolder().add(folder);
            parentFolder.getSubFolder().remove(folder);
        }
        // Both parents are re-sorted since the moved folders may change either order.
        sortFolderSubFolders(targetFolder);
        sortFolderSubFolders(parentFolder);
        db.setTransactionSuccessful();
        db.endTransaction();
        return null;
    }

    /**
     * Moves documents into targetId in one transaction. As in moveFoldersInDb, the source folder
     * comes from the first id only, so all ids must name cached documents in that folder.
     */
    private Object moveDocumentsInDb(ArrayList docIds, String targetId) {
        DatabaseManager idGenerator = DatabaseManager.getInstance(EApp.getInstance());
        DatabaseActions dbInterface = DatabaseActions.getInstance();
        SQLiteDatabase db = idGenerator.getDatabase();
        db.beginTransaction();

        Folder parentFolder = getFolderById(documentMap.get(docIds.get(0)).getParentFolderId());
        Folder targetFolder = getFolderById(targetId);
        for (int i = 0; i < docIds.size(); i++) {
            // Only the parentFolderId column is written, so the document's update time stays as it
            // was, in memory and in the row.
            dbInterface.updateColumn(db, "document",
                    "docId", (String) docIds.get(i), "parentFolderId", targetId);
            Document document = documentMap.get(docIds.get(i));
            document.setParentFolderId(targetId);
            removeDocFromFolder(parentFolder, document);
            addDocToFolder(targetFolder, document);
            // Both folders are re-sorted on every pass of the loop, not once at the end.
            sortFolderDocs(parentFolder);
            sortFolderDocs(targetFolder);
        }
        db.setTransactionSuccessful();
        db.endTransaction();
        return null;
    }

    /**
     * Renames in memory, re-sorts the parent because name and update time are both sort keys, then
     * writes name and time.
     */
    private Object renameFolder(Folder folder, String newName) {
        folder.setFolderName(newName);
        SQLiteDatabase db = DatabaseManager.getInstance(EApp.getInstance()).getDatabase();
        folder.setLastUpdateTime(System.currentTimeMillis()/1000);
        Folder parentFolder = getFolderById(folder.getParentFolderId());
        sortFolderSubFolders(parentFolder);
        DatabaseActions.getInstance().updateFolderNameAndTime(db, "folder", "folderId",
                folder.getFolderId(), folder);
        return null;
    }

    /**
     * An id that ListUtils.isEmpty accepts maps to rootFolder; any other id is looked up in
     * folderMap and may give null, including the text "null", which only loadAllData treats as
     * root.
     */
    public Folder getFolderById(String parentId) {
        Folder target;
        if (ListUtils.isEmpty(parentId)) {
            target = rootFolder;
        } else {
            target = folderMap.get(parentId);
        }
        return target;
    }

    /**
     * Delegates to runFolderDeletion, which goes through runWithErrorHandling again.
     */
    private Object deleteFolderAsync(Folder folder, int type) {
        runFolderDeletion(folder, type);
        return null;
    }

    /**
     * Writes stick as 1 or 0, re-sorts the parent's documents so stuck ones lead, and saves the
     * document.
     */
    private Object setDocumentStick(boolean stick, Document document) {
        SQLiteDatabase db = DatabaseManager.getInstance(EApp.getInstance()).getDatabase();
        if (stick) {
            document.setStick(1);
        } else {
            document.setStick(0);
        }
        Folder parent = getFolderById(document.getParentFolderId());
        sortFolderDocs(parent);
        DatabaseActions.getInstance().updateDocumentFields(db, "document", "docId",
                document.getDocId(), document);
        return null;
    }

    /**
     * Deletes a document, its papers and their image files. Type -1 marks a direct delete: it
     * opens its own transaction, flags the MergeDelete record with showFlag 1 and removes the
     * document from its folder's list. Any other type runs inside the caller's transaction, as
     * deleteFolderRecord does, and leaves the folder list to that caller, which clears it after
     * looping.
     */
    private Object deleteDocumentRecord(int type, Document document) {
        DatabaseManager idGenerator = DatabaseManager.getInstance(EApp.getInstance());
        DatabaseActions dbInterface = DatabaseActions.getInstance();
        SQLiteDatabase db = idGenerator.getDatabase();

        if (type == -1) {
            db.beginTransaction();
        }

        List<Paper> paperList = document.getSubPapers();
        if (paperList != null && paperList.size() > 0) {
            // Papers are deleted with the true flag, which drops their rows, images and map
            // entries but does not edit this document's list; the whole list is dropped below
            // instead.
            for (Paper paper : paperList) {
                deletePaper(paper.getPaperId(), document.getDocId(), true);
            }
        }
        dbInterface.deleteRow(db, "document",
                "docId", document.getDocId());
        String delId = document.getRowId();
        if (!TextUtils.isEmpty(delId)) {
            MergeDelete mergeDelete = new MergeDelete();
            mergeDelete.setRowId(delId);
            mergeDelete.setTableName("document");
            if (type == -1) {
                mergeDelete.setShowFlag(1);
            }
            dbInterface.insertMergeDelete(db, mergeDelete);
        }
        Folder parentFolder = getFolderById(document.getParentFolderId());
        // Skipped for nested deletes because deleteFolderRecord walks this same list by index;
        // removing here would shift the rest and skip every other document.
        if (parentFolder != null && type == -1) {
            if (parentFolder.getSubDoc() != null) {
                parentFolder.getSubDoc().remove(document);
            }
        }
        // Dropping the list and the map entry makes the document unreachable from the cache even
        // if a caller still holds it.
        document.setSubPapers(null);
        documentMap.remove(document.getDocId());
        if (type == -1) {
            db.setTransactionSuccessful();
            db.endTransaction();
        }
        return null;
    }

    /**
     * Stamps the paper, copies its time to the parent document, re-sorts the parent's papers by
     * sortIndex and writes both. The fileName argument is the key value for the paper row's
     * paperId column; callers here pass the paper id.
     */
    private Object savePaperUpdate(Paper paper, String fileName) {
        DatabaseManager idGenerator = DatabaseManager.getInstance(EApp.getInstance());
        DatabaseActions dbInterface = DatabaseActions.getInstance();
        SQLiteDatabase db = idGenerator.getDatabase();
        paper.setLastUpdateTime(System.currentTimeMillis()/1000);
        Document parentDocument = documentMap.get(paper.getParentDocId());
        Logger.d("curIndex:" + paper.getSortIndex());
        if(parentDocument != null){
            parentDocument.setLastUpdateTime(paper.getLastUpdateTime());
            sortDocumentPapersOf(documentMap.get(paper.getParentDocId()));
            dbInterface.updatePaper(db, "paper", "paperId",
                    fileName, paper);
            dbInterface.updateLastUpdateTime(db, parentDocument.getDocId(), parentDocument.getLastUpdateTime());
        } else {
            logMemoryError("内存里找不到父文件夹");
        }
        return null;
    }

    /**
     * Like savePaperUpdate but with a caller-given time and no re-sort; it recomputes the parent's
     * sync status instead.
     */
    private Object updatePaperTime(Paper paper, long time) {
        DatabaseManager idGenerator = DatabaseManager.getInstance(EApp.getInstance());
        DatabaseActions dbInterface = DatabaseActions.getInstance();
        SQLiteDatabase db = idGenerator.getDatabase();
        paper.setLastUpdateTime(time);
        Document parentDocument = documentMap.get(paper.getParentDocId());
        if(parentDocument != null){
            parentDocument.setLastUpdateTime(paper.getLastUpdateTime());
            updateDocSyncStatus(parentDocument);
            dbInterface.updatePaper(db, "paper", "paperId",
                    paper.getPaperId(), paper);
            dbInterface.updateLastUpdateTime(db, parentDocument.getDocId(), parentDocument.getLastUpdateTime());
        } else {
            logMemoryError("内存里找不到父文件夹");
        }
        return null;
    }

    /**
     * Applies a new sync status given as a decimal string, tracks it in the paper's SyncLog and
     * writes both columns. Status 1 or 3 creates a log with count 1 or calls plus on the existing
     * one; status 2 clears an existing log and, if the OCR status is not 2, queues local OCR.
     */
    private Object updatePaperSyncStatus(String id, String syncStatus) {
        Paper paper = paperMap.get(id);
        if(paper == null){
            logMemoryError("Paper在内存中不存在!PaperId:" + id);
            return null;
        }
        // Only logs a move away from 2; the change is still applied.
        if (2 == paper.getSyncStatus()
                && !String.valueOf(2).equals(syncStatus)) {
            AppLogger.logErrorToAndroid("[ERROR_TEST]", "paperId从 " +
                    paper.getSyncStatus() + " 变为 " + syncStatus);
        }

        // A non-numeric string throws NumberFormatException here, before the paper or the database
        // is changed; through setPaperSyncStatus it is caught by runWithErrorHandling.
        int curState = Integer.parseInt(syncStatus);
        paper.setSyncStatus(curState);
        if (3 == curState ||
                1 == curState) {
            if (paper.getSyncLog() == null) {
                paper.setSyncLog(new Paper.SyncLog(1, System.currentTimeMillis()));
            } else {
                paper.getSyncLog().plus();
            }
        } else if (2 == curState) {
            //若同步成功, 清空同步日志
            if (paper.getSyncLog() != null) {
                paper.getSyncLog().clear();
                // This branch runs only when the paper already has a sync log, so a 2 on a paper
                // without one queues no OCR.
                if (paper.getOcrStatus() != 2) {
                    //只有本地文本文件没准备好, 才重新利用 ocr 进行识别
                    OcrHelper.INSTANCE.markOcrRecord(paper.getPaperId());
                    LocalOcrService.Companion.queuePaper(Injector.INSTANCE.provideAppContext(),
                            paper.getPaperId());
                }
            }
        }
        // The parent's status is recomputed before the write; a missing parent is ignored by
        // updateDocSyncStatus.
        Document document = documentMap.get(paper.getParentDocId());
        updateDocSyncStatus(document);
        SQLiteDatabase db = DatabaseManager.getInstance(EApp.getInstance()).getDatabase();
        Logger.e("保存图片", "syncstatus   改为:" + syncStatus + " id:" + id);
        // The status is written as the original string; the log is written as JSON only when one
        // exists, so a cleared log overwrites the stored one.
        DatabaseActions.getInstance().updateColumnLogged(db, "paper", "paperId", id,
                "syncStatus", syncStatus);
        if (paper.getSyncLog() != null) {
            DatabaseActions.getInstance().updateColumnLogged(
                    db, "paper",
                    "paperId", id, "syncLog",
                    GsonUtils.toJson(paper.getSyncLog()));
        }
        return null;
    }

    /**
     * Deletes a folder and everything under it. Type -1 is the top-level call: it owns the
     * transaction, flags its MergeDelete with showFlag 1 and unlinks the folder from its parent.
     * Child documents and subfolders are deleted with other values, so they join this transaction
     * and leave list edits to this method.
     */
    private Object deleteFolderRecord(int type, Folder folder) {
        DatabaseManager idGenerator = DatabaseManager.getInstance(EApp.getInstance());
        DatabaseActions dbInterface = DatabaseActions.getInstance();
        SQLiteDatabase db = idGenerator.getDatabase();
        if (type == -1) {
            db.beginTransaction();
        }
        List<Document> subDocList = folder.getSubDoc();
        //删除当前文件夹下的文档
        if (folder.getSubDocSize() > 0) {
            for (int i = 0; i < subDocList.size(); i++) {
                deleteDocument(subDocList.get(i), i);
            }
            folder.getSubDoc().clear();
        }
        dbInterface.deleteRow(db, "folder",
                "folderId", folder.getFolderId());
        String delId = folder.getRowId();
        if (!TextUtils.isEmpty(delId)) {
            MergeDelete mergeDelete = new MergeDelete();
            mergeDelete.setRowId(delId);
            mergeDelete.setTableName("folder");
            if (type == -1) {
                mergeDelete.setShowFlag(1);
            }
            dbInterface.insertMergeDelete(db, mergeDelete);
        }
        //  delete  sub folder
        if (folder.getSubFolderSize() > 0) {
            // Subfolders are deleted with type 0, recursing the same way; since they do not remove
            // themselves from this list, the for-each loop is not modified while it runs, and the
            // list is dropped after it.
            for (Folder subFolder : folder.getSubFolder()) {
                runFolderDeletion(subFolder, 0);
            }
            folder.setSubFolder(null);
            folder.setSubDoc(null);
        }
        // Every folder in the subtree leaves folderMap, but only a type -1 call removes its folder
        // from the parent's list; descendants go with their parents' dropped lists.
        folderMap.remove(folder.getFolderId());
        if (type == -1) {
            // The parent must resolve and have a list; an exception here is caught by
            // runWithErrorHandling, which ends the transaction.
            getFolderById(folder.getParentFolderId()).getSubFolder().remove(folder);
            db.setTransactionSuccessful();
            db.endTransaction();
        }
        return null;
    }

    /**
     * Extra wrapper around deleteDocumentTask, itself wrapped in runWithErrorHandling.
     */
    private Object deleteDocumentTaskAsync(Document document, int type) {
        deleteDocumentTask(document, type);
        return null;
    }

    /**
     * Builds a Folder with a new id and times in seconds, then hands two tasks to
     * runOnTwoExecutors: the row insert on this store's single thread, and the map and parent-list
     * registration on the upload pool's executor. Each task runs only when its own callback is
     * non-null.
     */
    private Object createFolder(String folderName, Folder parentFolder, FinishCallback callBack, FinishListener finishListener) {
        DatabaseManager idGenerator = DatabaseManager.getInstance(EApp.getInstance());
        // Folders get ids from generateId("1"); documents use "0" and papers "2" elsewhere in this
        // class.
        final String folderId = idGenerator.generateId("1");
        final Folder newFolder = new Folder();
        newFolder.setFolderName(folderName);
        newFolder.setCreateTime(System.currentTimeMillis()/1000);
        newFolder.setLastUpdateTime(System.currentTimeMillis()/1000);
        newFolder.setFolderId(folderId);
        newFolder.setParentFolderId(parentFolder.getFolderId());
        runOnTwoExecutors(callBack, finishListener,
                () -> DatabaseActions.getInstance().insertFolder(idGenerator.getDatabase(), "folder", newFolder),
                () -> registerNewFolder(folderId, newFolder, parentFolder));
        return null;
    }

    private Object deletePaperTaskAsync(String paperId, String docId, boolean isDeleteLocalFile) {
        deletePaperInternal(paperId, docId, isDeleteLocalFile);
        return null;
    }

    /**
     * The public methods ending in Task below each call one private method and return null so they
     * can serve as ResultTask bodies.
     */
    public Object renameFolderTask(Folder folder, String name) {
        renameFolder(folder, name);
        return null;
    }

    public Object setFolderStickTask(boolean stick, Folder folder) {
        setFolderStick(stick, folder);
        return null;
    }

    public Object moveDocumentsTask(ArrayList docIds, String targetId) {
        moveDocumentsInDb(docIds, targetId);
        return null;
    }

    public Void moveFoldersTask(List folderList, String targetId) {
        moveFoldersInDb(folderList, targetId);
        return null;
    }

    public Void mergeDocumentsTask(Context context, String title, List ids) {
        mergeDocuments(context, title, ids);
        return null;
    }

    public Object setDocumentStickTask(boolean stick, Document document) {
        setDocumentStick(stick, document);
        return null;
    }

    public Object updatePaperTimeTask(Paper paper, long time) {
        updatePaperTime(paper, time);
        return null;
    }

    public Object deleteFolderRecordTask(int type, Folder folder) {
        deleteFolderRecord(type, folder);
        return null;
    }

    public Object deleteFolderAsyncTask(Folder folder, int type) {
        deleteFolderAsync(folder, type);
        return null;
    }

    public Object deleteDocumentRecordTaskOf(int type, Document document) {
        deleteDocumentRecord(type, document);
        return null;
    }

    public Object deleteDocumentAsyncTask(Document document, int type) {
        deleteDocumentTaskAsync(document, type);
        return null;
    }

    public Object savePaperUpdateTask(Paper paper, String fileName) {
        savePaperUpdate(paper, fileName);
        return null;
    }

    public Object updatePaperSyncTask(String id, String syncStatus) {
        updatePaperSyncStatus(id, syncStatus);
        return null;
    }

    public Object deletePaperAsyncTask(String paperId, String DocId, boolean isDeleteFile) {
        deletePaperTaskAsync(paperId, DocId, isDeleteFile);
        return null;
    }

    public Object createFolderTask(String folderName, Folder parentFolder, FinishCallback callBack, FinishListener finishListener) {
        createFolder(folderName, parentFolder, callBack, finishListener);
        return null;
    }

    /**
     * Reloads sort mode and direction from AppConfig and, with force false, re-sorts every folder,
     * document and paper list of the tree. Before the first load rootFolder is null and the sort
     * is skipped.
     */
    public void initSettings() {
        sortMode = AppConfig.getCreateType();
        sortDescending = AppConfig.isInvertedOrder();
        //提前排序完毕
        sortFolderTree(rootFolder, 0, false);
    }

    /**
     * Rebuilds the whole cache under the class lock: reads the three tables, fills the maps, links
     * papers to documents, documents to folders and folders to parents, recomputes document
     * status, sorts the tree and emits TRUE. Items whose parent id is not in the maps stay in
     * their map but are attached to nothing.
     */
    private void loadAllData(ObservableEmitter<Boolean> emitter) throws Exception {
        synchronized (DocumentStore.class) {
            BenchmarkTimer benchmarkTimer = new BenchmarkTimer();
            benchmarkTimer.start("Sql查找全部数据");
            DatabaseManager idGenerator = DatabaseManager.getInstance(EApp.getInstance());
            List<Folder> folderList = idGenerator.getAllFolders();
            List<Document> documentList = idGenerator.getAllDocuments();
            List<Paper> paperList = idGenerator.getAllPapers();
            benchmarkTimer.stop();
            benchmarkTimer.start("内存重建全部数据");
            rootFolder = new Folder();
            // Capacity size / 0.75 + 1 keeps the default load factor from forcing a resize: 300
            // folders give 401, which HashMap rounds to 512, whose threshold 384 is above 300.
            folderMap = new HashMap<>((int) (folderList.size() / 0.75 + 1.0));
            for (Folder folder : folderList) {
                folderMap.put(folder.getFolderId(), folder);
            }
            documentMap = new HashMap<>((int) (documentList.size() / 0.75 + 1.0));
            for (Document document : documentList) {
                documentMap.put(document.getDocId(), document);
            }
            paperMap = new HashMap<>((int) (paperList.size() / 0.75 + 1.0));
            paperRowIdMap = new HashMap<>((int) (paperList.size() / 0.75 + 1.0));
            for (Paper paper : paperList) {
                paperMap.put(paper.getPaperId(), paper);
                // A paper whose image cannot be located and whose status is 4 is set to 2 in
                // memory only; papers with status 4 and an existing image keep it.
                if (PaperImageLocator.locate(paper) == null &&
                        paper.getSyncStatus() != 0 &&
                        paper.getSyncStatus() != 1 &&
                        paper.getSyncStatus() == 4) {
                    paper.setSyncStatus(2);
                }
                // Papers without a row id are left out of the row-id index that sync deletes use.
                if (!ListUtils.isEmpty(paper.getRowId())) {
                    paperRowIdMap.put(paper.getRowId(), paper);
                }
            }
            // Papers are appended in the order the database returned them; sortFolderTree below
            // orders them by sortIndex.
            for (Paper paper : paperList) {
                Document document = documentMap.get(paper.getParentDocId());
                if (document == null) {
                    continue;
                }
                if (document.getSubPapers() == null) {
                    List<Paper> list = new ArrayList<>();
                    list.add(paper);
                    document.setSubPapers(list);
                    continue;
                }
                document.getSubPapers().add(paper);
            }
            for (Document document : documentList) {
                Folder folder;
                // An empty or "null" parent id puts the document under root; an id missing from
                // folderMap leaves it only in documentMap.
                if (ListUtils.isEmpty(document.getParentFolderId()) ||
                        "null".equals(document.getParentFolderId())) {
                    folder = rootFolder;
                } else {
                    folder = folderMap.get(document.getParentFolderId());
                }
                if (folder == null) {
                    continue;
                }
                if (folder.getSubDoc() == null) {
                    List<Document> list = new ArrayList<>();
                    list.add(document);
                    folder.setSubDoc(list);
                    continue;
                }
                folder.getSubDoc().add(document);
            }
            // Folders are linked after documents; the order does not matter since every folder is
            // already in folderMap.
            for (Folder folder : folderList) {
                Folder parent;
                if (ListUtils.isEmpty(folder.getParentFolderId()) ||
                        "null".equals(folder.getParentFolderId())) {
                    parent = rootFolder;
                } else {
                    parent = folderMap.get(folder.getParentFolderId());
                }
                if (parent == null) {
                    continue;
                }
                if (parent.getSubFolder() == null) {
                    List<Folder> list = new ArrayList<>();
                    list.add(folder);
                    parent.setSubFolder(list);
                    continue;
                }
                parent.getSubFolder().add(folder);
            }
            //update Doc sync State
            for (Document doc : documentList) {
                // Each document's status is derived from its papers, which are all linked by now.
                updateDocSyncStatus(doc);
            }
            //sort folder tree
            sortFolderTree(rootFolder, 0, false);
            benchmarkTimer.stop();
            // Emitted only after the full rebuild; onDataLoaded then publishes rootFolder.
            emitter.onNext(Boolean.TRUE);
            emitter.onComplete();
        }
    }

    /**
     * Applies each update and runs a forced tree sort, flagged lists only, when any update moved a
     * folder into an existing list.
     */
    private void updateFolders(List<Folder> folderList) {
        boolean shouldSort = false;
        for (int i = 0; i < folderList.size(); i++) {
            Folder folder = folderList.get(i);
            shouldSort |= updateFolder(folder);
        }
        if (shouldSort) {
            sortFolderTree(rootFolder, 0, true);
        }
    }

    /**
     * Mirror of setDocumentStick for folders: writes 1 or 0, re-sorts the parent's subfolders and
     * saves the folder fields.
     */
    private Object setFolderStick(boolean stick, Folder folder) {
        SQLiteDatabase db = DatabaseManager.getInstance(EApp.getInstance()).getDatabase();
        if (stick) {
            folder.setStick(1);
        } else {
            folder.setStick(0);
        }
        Folder parent = getFolderById(folder.getParentFolderId());
        sortFolderSubFolders(parent);
        DatabaseActions.getInstance().updateFolderFields(db, "folder", "folderId",
                folder.getFolderId(), folder);
        return null;
    }

    /**
     * Merges an incoming folder into the cached object with the same id, moving the cached object
     * when the parent id changed. The cached object is kept so references in lists and maps stay
     * valid. Returns true only when the folder joined a parent that already had a subfolder list.
     */
    private boolean updateFolder(Folder folder) {
        if (folder == null) return false;
        Folder tFolder = folderMap.get(folder.getFolderId());
        if (tFolder == null) {
            logMemoryError("更新在内存里找不到此文件夹id");
            return false;
        }
        Folder parent;
        if (ListUtils.isEmpty(tFolder.getParentFolderId())) {
            parent = rootFolder;
        } else {
            parent = folderMap.get(tFolder.getParentFolderId());
        }
        if (parent == null) {
            logMemoryError("没有找到父文件夹，错误");
            return false;
        }
        boolean addToNeedSortPool = false;
        if (!hasSameParentFolder(tFolder, folder)) {
            Folder targetFolder = null;
            if (ListUtils.isEmpty(folder.getParentFolderId())) {
                targetFolder = rootFolder;
            } else {
                targetFolder = folderMap.get(folder.getParentFolderId());
            }
            addToNeedSortPool |= addFolderToParent(targetFolder, tFolder);
            removeFolderFromParent(parent, tFolder);
        } else {
            // Same parent: the list is flagged for the next forced sort, and false is returned.
            if (parent.getSubFolder() != null && parent.getSubFolder().size() != 0) {
                parent.setNeedSortSubFolder(true);
            }
        }
        // The parent comparisons above read the old cached parent id, so the merge must come last.
        tFolder.applyChanged(tFolder, folder);
        return addToNeedSortPool;
    }

    /**
     * Adds a folder to a parent's list. A new list of one needs no sort, so false; appending to an
     * existing list flags it and returns true.
     */
    private boolean addFolderToParent(Folder targetFolder, Folder tFolder) {
        if (targetFolder == null) {
            logMemoryError("内存里找不到此文件夹的parent id");
            return false;
        }
        List<Folder> subFolder = targetFolder.getSubFolder();
        if (subFolder == null) {
            subFolder = new ArrayList<>();
            subFolder.add(tFolder);
            targetFolder.setSubFolder(subFolder);
            return false;
        }
        subFolder.add(tFolder);
        targetFolder.setNeedSortSubFolder(true);
        return true;
    }

    /**
     * Null-safe equality of the two parent ids: two nulls are equal, a null and a value are not.
     */
    private boolean hasSameParentFolder(Folder tFolder, Folder folder) {
        String tid = tFolder.getParentFolderId();
        String fid;
        if (tid == null) {
            fid = folder.getParentFolderId();
            return fid == null;
        }
        fid = folder.getParentFolderId();
        if (fid == null) {
            return false;
        }
        return tFolder.getParentFolderId().equals(folder.getParentFolderId());
    }

    /**
     * Adds folders from a sync batch. New ones enter folderMap and are linked to each other first;
     * each partial tree whose root's parent was not in the batch is then attached to the cached
     * tree, and flagged lists are sorted. Cached ones go through updateFolder.
     */
    private void insertFolders(List<Folder> folderList) {
        Logger.e("BenchmarkUtil", "插入文件夹数:" + folderList.size());
        BenchmarkTimer benchmarkTimer = new BenchmarkTimer();
        benchmarkTimer.start("内存插入数据");
        // This local map, shadowing the field, holds only the batch's new folders; the field is
        // reached as DocumentStore.this.folderMap.
        Map<String, Folder> folderMap = new HashMap<>();
        //新文件夹放入内存，已存在的文件夹则更新
        for (Folder folder : folderList) {
            // Checked against the field map, so a folder repeated in the batch is inserted the
            // first time and merged the second.
            boolean isExists = isFolderCached(folder);
            if (!isExists) {
                folderMap.put(folder.getFolderId(), folder);
                DocumentStore.this.folderMap.put(folder.getFolderId(), folder);
            } else {
                updateFolder(folder);
            }
        }
        //构造中间状态的非完全树
        for (Folder folder : folderList) {
            // Links a new folder under its parent only when that parent is also new in this batch;
            // other parents are handled by attachFolderToTree.
            if (ListUtils.isEmpty(folder.getParentFolderId())) {
                continue;
            }
            Folder parentFolder = folderMap.get(folder.getParentFolderId());
            if (parentFolder != null) {
                List<Folder> curFolderList = parentFolder.getSubFolder();
                if (curFolderList == null) {
                    curFolderList = new ArrayList<>();
                    parentFolder.setSubFolder(curFolderList);
                }
                curFolderList.add(folder);
                parentFolder.setNeedSortSubFolder(true);
            }
        }
        // Sorts each new folder's subtree, flagged lists only.
        for (Folder folder : folderMap.values()) {
            sortFolderTree(folder,0,true);
        }
        //记录残缺的文件夹树的根文件夹
        for (Folder folder : folderList) {
            // A new folder that became a child of another new folder is removed here, leaving only
            // the roots of the partial trees. For a batch A, B under A, and C under a cached
            // folder, A and C remain.
            if (folder.getSubFolder() == null) {
                continue;
            }
            for (Folder subFolder : folder.getSubFolder()) {
                folderMap.remove(subFolder.getFolderId());
            }
        }
        //插入到根文件夹
        for (Folder folder : folderMap.values()) {
           // Each remaining root is placed by searching down from rootFolder for its parent.
           attachFolderToTree(rootFolder, folder);
        }
        sortFolderTree(rootFolder, 0, true);
        benchmarkTimer.stop();
    }

    /**
     * Depth-first search for the folder whose id equals curFolder's parent id, or rootFolder for
     * an empty parent id, then appends curFolder there, flagging the list for sort when it already
     * existed. The caller's loop goes on through the other branches after a match.
     */
    private void attachFolderToTree(Folder fatherFolder, Folder curFolder) {
        if (fatherFolder == null || curFolder == null) return;
        List<Folder> folderList = fatherFolder.getSubFolder();
        if ((ListUtils.isEmpty(curFolder.getParentFolderId()) && fatherFolder == rootFolder) ||
                curFolder.getParentFolderId().equals(fatherFolder.getFolderId())) {
            if (folderList == null) {
                folderList = new ArrayList<>();
                folderList.add(curFolder);
                fatherFolder.setSubFolder(folderList);
            } else {
                folderList.add(curFolder);
                fatherFolder.setNeedSortSubFolder(true);
            }
        }else if(folderList != null){
            for (Folder folder : folderList) {
                attachFolderToTree(folder, curFolder);
            }
        }
    }

    /**
     * True only for a non-null folder whose id is already in the loaded folderMap.
     */
    private boolean isFolderCached(Folder folder) {
        return folder != null && !ListUtils.isEmpty(folder.getFolderId()) &&
                folderMap != null && folderMap.get(folder.getFolderId()) != null;
    }

    /**
     * Moves the listed papers into a new document on the single thread; callback methods run on
     * the main thread.
     */
    public void movePapersToNewDocAsync(ArrayList<String> paperIds, String title, TaskCallback callback) {
        if (paperIds == null) {
            return;
        }
        runTaskWithCallback(callback, () -> movePapersToNewDoc(paperIds, title));
    }

    /**
     * Moves papers out of the first paper's document into a new document in one transaction,
     * numbering the moved ones 1..n in id order. A source left empty is deleted like a merged
     * source; otherwise its remaining papers are renumbered 1..m and saved. For a source with 5
     * papers moving 2, the new document gets 1 and 2 and the other three become 1, 2, 3.
     */
    private void movePapersToNewDoc(ArrayList<String> paperIds, String title) throws Exception {
        DatabaseManager idGenerator = DatabaseManager.getInstance(EApp.getInstance());
        DatabaseActions dbInterface = DatabaseActions.getInstance();
        SQLiteDatabase db = idGenerator.getDatabase();

        db.beginTransaction();
        try {

        Document docA = documentMap.get(paperMap.get(paperIds.get(0)).getParentDocId());
        // As in mergeDocuments, the title argument is the parent folder id of the new document.
        String newDocId = createDocumentSync(DateUtils.getCurrentDateTime(), title);
        Document docB = documentMap.get(newDocId);
        List<Paper> paperListB = new ArrayList<>();
        docB.setSubPapers(paperListB);
        for (int i = 0; i < paperIds.size(); i++) {
            Paper paper = paperMap.get(paperIds.get(i));
            paper.setParentDocId(newDocId);
            paper.setLastUpdateTime(System.currentTimeMillis()/1000);
            paper.setSortIndex(i + 1);
            // Removal from the source list uses equals, so every id must belong to the same source
            // document.
            docA.getSubPapers().remove(paper);
            paperListB.add(paper);
            dbInterface.updatePaper(db, "paper", "paperId",
                    paper.getPaperId(), paper);
        }
        List<Paper> paperListA = docA.getSubPapers();
        if (paperListA == null || paperListA.size() == 0) {
            dbInterface.deleteRow(db, "document",
                    "docId", docA.getDocId());
            String delId = docA.getRowId();
            if (!TextUtils.isEmpty(delId)) {
                MergeDelete mergeDelete = new MergeDelete();
                mergeDelete.setRowId(delId);
                mergeDelete.setTableName("document");
                dbInterface.insertMergeDelete(db, mergeDelete);
            }
            // The row and its delete record are written above; docA leaves the cache here and the
            // next lines remove it from its folder.
            documentMap.remove(docA.getDocId());
            Folder folder = getFolderById(docA.getParentFolderId());
            if (folder != null && folder.getSubDoc() != null) {
                folder.getSubDoc().remove(docA);
            }
        } else {
            for (int i = 0; i < paperListA.size(); i++) {
                Paper paper = paperListA.get(i);
                paper.setSortIndex(i + 1);
                dbInterface.updatePaper(db, "paper", "paperId",
                        paper.getPaperId(), paper);
            }
        }
        updateDocSyncStatus(docB);
        db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Skips null or empty lists; otherwise queues the move on the single thread like
     * movePapersToNewDocAsync.
     */
    public void movePapersBetweenDocsAsync(ArrayList<String> paperIds, String oldId, String targetId, TaskCallback callback) {
        if (paperIds == null || paperIds.size() == 0) {
            return;
        }
        runTaskWithCallback(callback, () -> movePapersBetweenDocs(oldId, targetId, paperIds));
    }

    /**
     * Moves papers from the document named by targetId into the one named by oldId, in one
     * transaction. Each paper is appended with sortIndex one past the destination list's size, so
     * a destination with 3 papers gives the moved ones 4, 5 and on. A source left empty is deleted
     * with a MergeDelete record; otherwise its papers are renumbered from 1.
     */
    private void movePapersBetweenDocs(String oldId, String targetId, ArrayList<String> paperIds) throws Exception {
        DatabaseManager idGenerator = DatabaseManager.getInstance(EApp.getInstance());
        DatabaseActions dbInterface = DatabaseActions.getInstance();
        SQLiteDatabase db = idGenerator.getDatabase();
        db.beginTransaction();
        try {
        Document docA = documentMap.get(oldId);
        Document docB = documentMap.get(targetId);
        List<Paper> paperListA = docA.getSubPapers();
        List<Paper> paperListB = docB.getSubPapers();
        // Only the destination list is created when missing; the source must already have one.
        if (paperListA == null) {
            paperListA = new ArrayList<>();
            docA.setSubPapers(paperListA);
        }
        for (int i = 0; i < paperIds.size(); i++) {
            Paper paper = paperMap.get(paperIds.get(i));
            paper.setParentDocId(oldId);
            paper.setLastUpdateTime(System.currentTimeMillis()/1000);
            paper.setSortIndex(paperListA.size() + 1);
            paperListA.add(paper);
            paperListB.remove(paper);
            dbInterface.updatePaper(db, "paper", "paperId",
                    paperIds.get(i), paper);
        }
        if (paperListB.size() == 0) {
            String delId = docB.getRowId();
            dbInterface.deleteRow(db, "document",
                    "docId", targetId);
            if (!TextUtils.isEmpty(delId)) {
                MergeDelete mergeDelete = new MergeDelete();
                mergeDelete.setRowId(delId);
                mergeDelete.setTableName("document");
                dbInterface.insertMergeDelete(db, mergeDelete);
            }
            // A folder id not in folderMap, including an empty one, falls back to rootFolder.
            Folder folder = folderMap.get(docB.getParentFolderId());
            if (folder == null) {
                folder = rootFolder;
            }
            folder.getSubDoc().remove(docB);
            documentMap.remove(docB.getDocId());
        } else {
            for (int i = 0; i < paperListB.size(); i++) {
                Paper paper = paperListB.get(i);
                paper.setSortIndex(i + 1);
                dbInterface.updatePaper(db, "paper", "paperId",
                        paper.getPaperId(), paper);
            }
        }
        db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Merges an incoming paper into the cached paper with the same id. If the parent document
     * changed, the cached object moves to the new document's list and out of the old one; the
     * touched document is queued in documentsToSort. The cached object is updated in place, so
     * lists keep the same references.
     */
    private void updatePaperPaths(Paper paper) {
        if (paper == null || ListUtils.isEmpty(paper.getPaperId())) return;
        Paper oldPaper = paperMap.get(paper.getPaperId());
        if (oldPaper == null) {
            logMemoryError("找不到旧Paper");
            return;
        }
        Document docA = documentMap.get(oldPaper.getParentDocId());
        if (!hasSameParentDoc(oldPaper, paper)) {
            Document docB = documentMap.get(paper.getParentDocId());
            if (docB == null) {
                logMemoryError("找不到Paper更新之后的父文档");
                return;
            }
            List<Paper> paperListB = docB.getSubPapers();
            if (paperListB == null) {
                paperListB = new ArrayList<>();
                docB.setSubPapers(paperListB);
            } else {
                // A newly created list of one needs no sort, so only existing lists are queued.
                documentsToSort.add(docB);
            }
            paperListB.add(oldPaper);
            // A missing old document is allowed and the paper simply joins the new one; a missing
            // list or absent paper returns before the field merge below.
            if (docA != null) {
                List<Paper> paperListA = docA.getSubPapers();
                if (paperListA == null) {
                    logMemoryError("Paper的旧的父文档为空,找不到此Paper");
                    return;
                }
                if (!paperListA.remove(oldPaper)) {
                    logMemoryError("Paper的旧的父文档找不到此Paper");
                    return;
                }
            }
        } else {
            documentsToSort.add(docA);
        }
        // Fields of the incoming paper are applied after any move, since the move reads the old
        // parent id.
        oldPaper.applyChanged(oldPaper, paper);
        // A row id that arrived with this update is added to the row-id index; an existing entry
        // is kept.
        if (!ListUtils.isEmpty(oldPaper.getRowId()) && paperRowIdMap.get(oldPaper.getRowId()) == null) {
            paperRowIdMap.put(oldPaper.getRowId(), oldPaper);
        }
    }

    /**
     * Null-safe equality of parent document ids, with the same rule as hasSameParentFolder.
     */
    private boolean hasSameParentDoc(Paper oldPaper, Paper paper) {
        return oldPaper.getParentDocId() == null ? paper.getParentDocId() == null :
                paper.getParentDocId() != null &&
                        oldPaper.getParentDocId().equals(paper.getParentDocId());
    }

    /**
     * Fills searchFolder with folders and documents matching keyword, then sorts both lists with
     * the folder and document comparators. Runs on the single thread via searchAsync.
     */
    private void searchAll(String keyword) throws Exception {
        searchFolder.setSubFolder(searchFolders(keyword));
        BenchmarkTimer benchmarkTimer = new BenchmarkTimer();
        benchmarkTimer.start("搜索文档");
        // The version read here is the one searchDocuments compares against on every paper.
        searchFolder.setSubDoc(searchDocuments(keyword,searchVersion.get()));
        benchmarkTimer.stop();
        sortFolderSubFolders(searchFolder);
        sortFolderDocs(searchFolder);
    }

    private List<Folder> searchFolders(String keyword) {
        List<Folder> folderList = new ArrayList<>();
        if (TextUtils.isEmpty(keyword)) {
            return folderList;
        }
        for (Folder folder : folderMap.values()) {
            String folderName = folder.getFolderName();
            // Folder names are matched with case-sensitive contains, unlike document and paper
            // text below.
            if (folderName.contains(keyword)) {
                folderList.add(folder);
            }
        }
        return folderList;
    }

    /**
     * Returns each document whose name, paper names or OCR text contain keyWord ignoring case, and
     * sets a preview snippet on it. Scanned papers get setSearching true when they match and false
     * otherwise. The snippet joins the matches, document name first, then each paper's name and
     * OCR text, and is cut around the first hit when longer than 10 characters.
     */
    private List<Document> searchDocuments( String keyWord, int curVersion)throws Exception {
        List<Document> documentList = new ArrayList<>();
        if (TextUtils.isEmpty(keyWord)) {
            return documentList;
        }
        for (Document document : documentMap.values()) {
            // Rebuilt from null for each document.
            String stringBuilder = null;
            String docName = document.getDocName();
            if (docName.toUpperCase().contains(keyWord.toUpperCase())) {
                if (!TextUtils.isEmpty(stringBuilder)) {
                    stringBuilder = stringBuilder + " " +
                            docName.replaceAll(" ", "");
                } else {
                    stringBuilder = docName.replaceAll(" ", "");
                }
            }
            List<Paper> paers = document.getSubPapers();
            if (paers != null) {
                for (int i = 0; i < paers.size(); i++) {
                    // Checked before each paper, so a newer searchAsync stops this scan at the
                    // next paper; the thrown Exception goes to runTaskWithCallback's error path.
                    if (curVersion != searchVersion.get()) {
                        Logger.d("搜索作废");
                        throw new Exception("搜索作废");
                    }
                    Paper paper = paers.get(i);
                    // Resets each scanned paper so highlights from an earlier search do not
                    // linger.
                    paper.setSearching(false);
                    String paperName = paper.getPaperName();
                    String ocrResult = paper.getOcrResult();
                    if (paperName.toUpperCase().contains(keyWord.toUpperCase())) {
                        paper.setSearching(true);
                        if (!TextUtils.isEmpty(stringBuilder)) {
                            stringBuilder = stringBuilder + " " +
                                    paperName.replaceAll(" ", "");
                        } else {
                            stringBuilder = paperName.replaceAll(" ", "");
                        }
                    }
                    if (TextUtils.isEmpty(ocrResult)) {
                        continue;
                    }
                    // OCR text has all whitespace removed, while names lose only spaces.
                    if (ocrResult.toUpperCase().contains(keyWord.toUpperCase())) {
                        paper.setSearching(true);
                        if (!TextUtils.isEmpty(stringBuilder)) {
                            stringBuilder = stringBuilder + " " + ocrResult.replaceAll("\\s*", "");
                        } else {
                            stringBuilder = ocrResult.replaceAll("\\s*", "");
                        }
                    }
                }
            }
            // The joined text is tested again because spaces were removed: a keyword containing a
            // space no longer matches it, and the document is skipped.
            if (!TextUtils.isEmpty(stringBuilder) &&
                    stringBuilder.toUpperCase().contains(keyWord.toUpperCase())) {
                // The window is two characters either side of the first hit. In "abcdefghijkl"
                // with keyword "ef" the hit is at 4, so start 2 and end 8 give "...cdefgh..."; a
                // hit at 0 or 1 keeps the start and appends "....", and a hit ending less than two
                // characters from the end keeps the end and prepends "....".
                if (stringBuilder.length() > 10) {
                    int kIndex = stringBuilder.toUpperCase().indexOf(keyWord.toUpperCase());
                    int start;
                    int last;
                    boolean isShowStart = false;
                    boolean isShowEnd = false;
                    if (kIndex - 2 < 0) {
                        isShowEnd = true;
                        start = 0;
                        last = Math.min(kIndex + keyWord.length() + 2, stringBuilder.length());
                    } else if (kIndex + keyWord.length() + 2 > stringBuilder.length()) {
                        isShowStart = true;
                        start = kIndex - 2;
                        last = stringBuilder.length();
                    } else {
                        start = kIndex - 2;
                        last = kIndex + keyWord.length() + 2;
                    }
                    stringBuilder = stringBuilder.substring(start, last);
                    if (isShowEnd) {
                        stringBuilder += "....";
                    } else if (isShowStart) {
                        stringBuilder = "...." + stringBuilder;
                    } else {
                        stringBuilder = "..." + stringBuilder + "...";
                    }
                }
                document.setSearchString(stringBuilder);
                documentList.add(document);
            }
        }
        return documentList;
    }

    /**
     * Bumps the version before queueing, so a search already running sees the change and aborts.
     */
    public void searchAsync(String keyword,
                            TaskCallback callback) {
        searchVersion.incrementAndGet();
        runTaskWithCallback(callback, () -> searchAll(keyword));
    }

    /**
     * Queued on the single thread with no callback, so it runs after any search already queued.
     */
    public void clearSearchAsync() {
        runTaskWithCallback(null,
                () -> clearSearchState());
    }

    /**
     * Clears snippet and keyword on every document; paper highlights are reset only for documents
     * that had a snippet.
     */
    private void clearSearchState() throws Exception {
        for (Document document : documentMap.values()) {
            if (!ListUtils.isEmpty(document.getSearchString()) && document.getSubPapers() != null) {
                for (Paper paper : document.getSubPapers()) {
                    paper.setSearching(false);
                }
            }
            document.setSearchKeyword(null);
            document.setSearchString(null);
        }
    }

    /**
     * Appends a document to a folder's list, creating the list when missing. Returns true, and
     * flags the list for sort, only when the list already existed.
     */
    private boolean addDocToFolder(Folder folder, Document document) {
        boolean addToSortPool = false;
        if (folder == null) {
            logMemoryError("ERROR没找到父文件夹");
            return false;
        }
        List<Document> documentList = folder.getSubDoc();
        if (documentList == null) {
            documentList = new ArrayList<>();
            folder.setSubDoc(documentList);
        } else {
            folder.setNeedSortSubDoc(true);
            addToSortPool = true;
        }
        documentList.add(document);
        return addToSortPool;
    }

    /**
     * Same null-safe rule as hasSameParentFolder, for documents.
     */
    private boolean hasSameParentFolderDoc(Document tDocument, Document document) {
        String tid = tDocument.getParentFolderId();
        String fid;
        if (tid == null) {
            fid = document.getParentFolderId();
            return fid == null;
        }
        fid = document.getParentFolderId();
        if (fid == null) {
            return false;
        }
        return tDocument.getParentFolderId().equals(document.getParentFolderId());
    }

    /**
     * Merges an incoming document into the cached one with the same id, moving the cached object
     * between folder lists when the parent id changed. Unlike updateFolder, the same-parent case
     * also returns true when the folder has documents, so a plain field change can lead to a tree
     * sort.
     */
    private boolean updateDocument(Document document) {
        Document tDocument = documentMap.get(document.getDocId());
        if (tDocument == null) {
            logMemoryError("更新在内存里找不到此文件夹id");
            return false;
        }
        Folder parent;
        if (ListUtils.isEmpty(tDocument.getParentFolderId())) {
            parent = rootFolder;
        } else {
            parent = folderMap.get(tDocument.getParentFolderId());
        }
        if (parent == null) {
            logMemoryError("内存里找不到父文件夹");
            return false;
        }
        boolean addToSortPool = false;
        if (hasSameParentFolderDoc(tDocument, document)) {
            if (parent.getSubDocSize() != 0) {
                parent.setNeedSortSubDoc(true);
                addToSortPool = true;
            }
        } else {
            Folder parentFolder = null;
            if (ListUtils.isEmpty(document.getParentFolderId())) {
                parentFolder = rootFolder;
            } else {
                parentFolder = folderMap.get(document.getParentFolderId());
            }
            addToSortPool |= addDocToFolder(parentFolder, tDocument);
            removeDocFromFolder(parent, tDocument);
        }
        tDocument.applyChanged(tDocument, document);
        return addToSortPool;
    }

    private boolean isDocumentCached(Document document) {
        return document != null && !ListUtils.isEmpty(document.getDocId()) &&
                documentMap != null && documentMap.get(document.getDocId()) != null;
    }

    /**
     * Adds documents from a sync batch: new ones go into documentMap and their folder's list,
     * cached ones through updateDocument. A list flagged by a new document leads to one forced
     * tree sort at the end.
     */
    private void insertDocuments(List<Document> documentList) {
        Logger.e("BenchmarkUtil", "插入文档数:" + documentList.size());
        BenchmarkTimer benchmarkTimer = new BenchmarkTimer();
        benchmarkTimer.start("内存插入文档");
        boolean needSort = false;
        for (Document document : documentList) {
            boolean isExists = isDocumentCached(document);
            if (!isExists) {
                // The map entry is made before the folder check, so a document whose folder is
                // unknown is still found by id but shows in no folder.
                documentMap.put(document.getDocId(), document);
                Folder folder;
                String parentId = document.getParentFolderId();
                if (ListUtils.isEmpty(parentId)) {
                    folder = rootFolder;
                } else {
                    folder = folderMap.get(parentId);
                }
                if (folder == null) {
                    Logger.recordWarning("[MemoryError]",
                            "没有找到父文件夹,docId:" + document.getDocId() + " docName:" + document.getDocName() +
                                    "parentId:" + document.getParentFolderId());
                    continue;
                }
                List<Document> documentLs = folder.getSubDoc();
                if (documentLs == null) {
                    documentLs = new ArrayList<>();
                    folder.setSubDoc(documentLs);
                } else {
                    folder.setNeedSortSubDoc(true);
                    needSort = true;
                }
                // A non-zero portal type is exclusive: any other document holding it is reset to 0
                // and saved.
                if (document.getPortalType() != 0) {
                    clearPortalTypeExcept(document.getPortalType(), document.getDocId());
                }
                documentLs.add(document);
            } else {
                updateDocument(document);
            }
        }
        if (needSort) {
            sortFolderTree(rootFolder, 0, true);
        }
        benchmarkTimer.stop();
    }

    private boolean isPaperCached(Paper paper) {
        return paper != null && !ListUtils.isEmpty(paper.getPaperId()) &&
                paperMap != null && paperMap.get(paper.getPaperId()) != null;
    }

    /**
     * Merges each document and enforces portal-type exclusivity as insertDocuments does, then
     * sorts flagged lists once.
     */
    private void updateDocuments(List<Document> documentList) {
        boolean shouldSort = false;
        for (Document document : documentList) {
            shouldSort |= updateDocument(document);
            if (document.getPortalType() != 0) {
                clearPortalTypeExcept(document.getPortalType(), document.getDocId());
            }
        }
        if (shouldSort) {
            sortFolderTree(rootFolder, 0, true);
        }
    }

    /**
     * Inserts a document row, then caches it and adds it to its folder, re-sorting that folder.
     * Returns the new id. The text "null" as parentId leaves the document's parent id unset.
     */
    private String createDocument(String docName, String parentId) {
        DatabaseManager idGenerator = DatabaseManager.getInstance(EApp.getInstance());
        SQLiteDatabase db = idGenerator.getDatabase();
        String newID = idGenerator.generateId("0");
        Document document = new Document();
        document.setDocName(docName);
        document.setCreateTime(System.currentTimeMillis()/1000);
        document.setLastUpdateTime(System.currentTimeMillis()/1000);
        document.setDocId(newID);
        if (!"null".equals(parentId)) {
            document.setParentFolderId(parentId);
        }

        DatabaseActions.getInstance().insertDocument(db, "document", document);
        documentMap.put(newID, document);

        Folder parentFolder = getFolderById(parentId);

        addDocToFolder(parentFolder, document);
        sortFolderDocs(parentFolder);

        return newID;
    }

    /**
     * Registers a folder made by createFolder; the parent list is re-sorted only when it existed
     * before.
     */
    private void registerNewFolder(String folderId, Folder folder, Folder parent) throws Exception {
        folderMap.put(folderId, folder);
        if (addFolderToParent(parent, folder)) {
            sortFolderSubFolders(parent);
        }
    }

    /**
     * runWithErrorHandling runs the task on the calling thread before this method returns; the
     * same holds for every method here that uses it.
     */
    public void setDocumentStickAsync(final Document document, final boolean stick) {
        runWithErrorHandling(() -> setDocumentStickTask(stick, document));
    }

    public void setFolderStickAsync(final Folder folder, final boolean stick) {
        runWithErrorHandling(() -> setFolderStickTask(stick, folder));
    }

    /**
     * Returns the new document id, or null if creation threw and a reload was started.
     */
    public String createDocumentSync(final String name, final String parentFolderId) {
        return runWithErrorHandling(() -> createDocument(name, parentFolderId));
    }

    /**
     * Returns what createDocumentWithPaper returns, or null on failure.
     */
    public List<String> createDocumentWithPaperAsync(final String name,
                                             final String parentFolderId, final int portalType, final String cornerPoints, final float cropWidth, final float cropHeight,
                                             final String anki, final String imageInfo) {
        return runWithErrorHandling(() -> createDocumentWithPaper(name,
                parentFolderId, portalType, cornerPoints, cropWidth, cropHeight, anki, imageInfo));
    }

    //从原图剪裁生成一张内页图片
    private List createDocumentWithPaper(String name, String parentFolderId, int portalType, String cornerPoints, float cropWidth, float cropHeight, String anki, String imageInfo) {
        // Returns a raw list of three strings: the paper's image key (paper id plus image name),
        // the document id and the id of its only paper. The document gets the image name as
        // thumbnail path and, when positive, the portal type; the paper gets no name.
        List ids = new ArrayList<>();
        // 生成图片的名称
        String imageName = DatabaseManager.randomTag();
        DatabaseManager.getInstance(EApp.getInstance());
        //生成doc ID，更新documentMap，insert文档到数据库
        String documentId = createDocumentSync(name, parentFolderId);
        Document document = getDocumentMap().get(documentId);
        if (portalType > 0) {

            document.setPortalType(portalType);
        }
        document.setThumbnailPath(imageName);
        saveDocument(document);
        // Argument order differs from createPaper: here the image name is the second argument and
        // the paper name the third.
        String paperId = createPaperAsync(documentId, imageName,
                null, cornerPoints, cropWidth, cropHeight, null,
                anki, imageInfo);
        ids.add(paperId);
        ids.add(documentId);
        ids.add(document.getSubPapers().get(0).getPaperId());
        return ids;
    }

    /**
     * Creates a paper with no name, corners, size or OCR text.
     */
    public String createPaperSimple(String docId, String writingPadName,
                                    String name) {
        return createPaperWithCorners(docId, writingPadName,
                name, null, 0f, 0f, null);
    }

    public String createPaperWithCorners(String docId,
                                          String writingPadName, String name, String cornerPoints,
                                          float imageWidth, float imageHeight, String ocrResult) {
        return createPaperAsync(docId, writingPadName, name, cornerPoints,
                imageWidth,
                imageHeight, ocrResult, null, null);
    }

    /**
     * Reorders its arguments for createPaper and runs it on the calling thread; the result is the
     * paper id joined with writingPadName, or null.
     */
    public String createPaperAsync(final String documentId,
                                   String writingPadName, final String name, final String cornerPoints,
                                   final float imageWidth, final float imageHeight,
                                   final String ocrResult, final String anki, final String imageInfo) {
        return runWithErrorHandling(
                () -> createPaper(documentId, name, cornerPoints,
                        imageWidth, imageHeight, writingPadName, ocrResult, anki, imageInfo));
    }

    /**
     * Creates a paper at the end of a document. Its image file name is paper id + writingPadName +
     * ".jpg" and its sortIndex is the list size plus one, so with 4 papers it gets 5. OCR text
     * with anything besides spaces and newlines is stored with OCR status 2; otherwise local OCR
     * is queued if the OCR status reads 0.
     */
    private String createPaper(String documentIndex, String paperName,
                               String cornerPoints,
                               float width, float height, String writingPadName, String ocrResult, String anki
            , String imageInfo) {
        DatabaseManager idGenerator = DatabaseManager.getInstance(EApp.getInstance());
        SQLiteDatabase db = idGenerator.getDatabase();
        List<Paper> paperList;
        Document parentDocument = documentMap.get(documentIndex);
        if (parentDocument == null) {
            logMemoryError("没有找到父文件夹");
            return null;
        }
        if (parentDocument.getSubPapers() == null) {
            paperList = new ArrayList<>();
            parentDocument.setSubPapers(paperList);
        } else {
            paperList = parentDocument.getSubPapers();
        }

        final String paperId = idGenerator.generateId("2");
        final Paper paper = new Paper();
        paper.setPaperId(paperId);
        paper.setPaperName(paperName == null ? "" : paperName);
        paper.setParentDocId(documentIndex);
        long now = System.currentTimeMillis()/1000;
        paper.setCreateTime(now);
        paper.setCornerPoints(cornerPoints);
        paper.setOriginImageWidth(width);
        paper.setOriginImageHeight(height);
        paper.setLastUpdateTime(now);
        paper.setImagePath(paperId + writingPadName + ".jpg");
        paper.setSortIndex(paperList.size() + 1);
        OcrHelper ocrHelper = OcrHelper.INSTANCE;
        paper.setOcrLang(ocrHelper.getDefaultOcrLang());
        paper.setOcrShow(false);
        if (!ListUtils.isEmpty(ocrResult) && !ocrResult.replace("\n", "").replace(" ", "").isEmpty()) {
            paper.setOcrResult(ocrResult);
            paper.setOcrStatus(2);
        }
        // A non-null anki value marks the paper as type 6.
        if (anki != null) {
            paper.setPaperType(6);
            paper.setAnki(anki);
        }
        paper.setImageInfo(imageInfo);
        // The row is inserted and the parent's update time written before the paper is cached and
        // linked.
        DatabaseActions.getInstance().insertPaper(db, "paper", paper);
        parentDocument.setLastUpdateTime(paper.getLastUpdateTime());
        DatabaseActions.getInstance().updateLastUpdateTime(db,
                parentDocument.getDocId(),
                parentDocument.getLastUpdateTime());
        paperMap.put(paper.getPaperId(), paper);
        // This key, the image file name without ".jpg", is what the method returns.
        final String paperIndex = paperId + writingPadName;
        addPaperToDocument(parentDocument, paper);
        sortDocumentPapers(parentDocument);
        //异步 ocr
        if (paper.getOcrStatus() == 0) {
            ocrHelper.markOcrRecord(paper.getPaperId());
            LocalOcrService.Companion.queuePaper(Injector.INSTANCE.provideAppContext(), paper.getPaperId());
        }

        return paperIndex;
    }

    /**
     * Appends a paper and recomputes the document's status. Only an existing list is queued in
     * documentsToSort; a new list of one needs no sort.
     */
    private void addPaperToDocument(Document document, Paper paper) {
        List<Paper> docList = document.getSubPapers();
        if (docList == null) {
            docList = new ArrayList<>();
            document.setSubPapers(docList);
        } else {
            documentsToSort.add(document);
        }
        docList.add(paper);
        updateDocSyncStatus(document);
    }

    /**
     * Runs on the calling thread; fileName is the row key, and callers here pass the paper id.
     */
    public void savePaper(final String fileName, final Paper paper) {
        runWithErrorHandling(() -> savePaperUpdateTask(paper, fileName));
    }

    /**
     * Ascending sortIndex order; papers with equal indexes keep their relative order because
     * Collections.sort is stable.
     */
    private void sortDocumentPapers(Document document) {
        if (document != null && document.getSubPapers() != null) {
            Collections.sort(document.getSubPapers(), PaperSortComparator.INSTANCE);
        }
    }

    private static class PaperSortComparator implements Comparator<Paper> {
        static final PaperSortComparator INSTANCE = new PaperSortComparator();

        /**
         * Plain ascending comparison of sortIndex.
         */
        @Override
        public int compare(Paper lhs, Paper rhs) {
            return lhs.getSortIndex() == rhs.getSortIndex() ? 0 :
                    lhs.getSortIndex() < rhs.getSortIndex() ?
                            -1 : 1;
        }
    }

    /**
     * Writes the document's fields without changing its update time first.
     */
    public void saveDocument(Document document) {
        SQLiteDatabase db = DatabaseManager.getInstance(EApp.getInstance()).getDatabase();
        DatabaseActions.getInstance().updateDocumentFields(db, "document", "docId",
                document.getDocId(), document);
    }

    /**
     * Static: it uses only the database, not the cache. Renames, stamps the time and writes both;
     * the parent folder is not re-sorted here.
     */
    static Object saveDocumentName(Document document, String newDocName) {
        document.setDocName(newDocName);
        SQLiteDatabase db = DatabaseManager.getInstance(EApp.getInstance()).getDatabase();
        document.setLastUpdateTime(System.currentTimeMillis()/1000);
        DatabaseActions.getInstance().updateDocumentNameAndTime(db, "document", "docId",
                document.getDocId(), document);
        return null;
    }

    /**
     * Sorts one level only; nested lists are left alone.
     */
    private void sortFolderSubFolders(Folder folder) {
        if (folder == null) return;
        if (folder.getSubFolder() != null) {
            Collections.sort(folder.getSubFolder(), FolderSortComparator.INSTANCE);
        }
    }

    private void sortFolderDocs(Folder folder) {
        if (folder == null){
            return;
        }
        if (folder.getSubDoc() != null) {
            Collections.sort(folder.getSubDoc(), DocumentSortComparator.INSTANCE);
        }
    }

    private static class FolderSortComparator
            implements Comparator<Folder> {
        static final FolderSortComparator INSTANCE = new FolderSortComparator();

        /**
         * Stuck items come first in every mode. Mode 0 orders by create time, mode 1 by last
         * update time, anything else by name. With sortDescending false, order is 1 and the newer
         * item gets -1, so the newest comes first; true reverses that. In name mode with order 1,
         * "b" sorts before "a". Equal times return 0.
         */
        @Override
        public int compare(Folder lhs, Folder rhs) {
            int order = sortDescending ? -1 : 1;
            if ((lhs.getStick() ^ rhs.getStick()) == 1) {
                return lhs.getStick() == 1 ? -1 : 1;
            }
            if (sortMode == 0) {
                return -order * Long.compare(lhs.getCreateTime(), rhs.getCreateTime());
            }
            if (sortMode == 1) {
                return -order * Long.compare(lhs.getLastUpdateTime(), rhs.getLastUpdateTime());
            }
            return -order * lhs.getFolderName().compareTo(rhs.getFolderName());
        }
    }

    /**
     * Sorts the subtree depth first, children before parents, and sets each folder's level by
     * depth from 0. With force false every subfolder, document and paper list is sorted; with
     * force true only lists whose need-sort flag is set, and paper lists are skipped. Flags are
     * cleared after sorting.
     */
    private void sortFolderTree(Folder rootFolder, int level, boolean force) {
        if (rootFolder == null) return;
        if (rootFolder.getSubFolder() != null) {
            for (Folder folder : rootFolder.getSubFolder()) {
                sortFolderTree(folder, level + 1, force);
            }
            // Level is set only on folders that have a subfolder list; the others keep whatever
            // level they had.
            rootFolder.setLevel(level);

            if (!force || rootFolder.getNeedSortSubFolder()) {
                Collections.sort(rootFolder.getSubFolder(), FolderSortComparator.INSTANCE);
                rootFolder.setNeedSortSubFolder(false);
            }
        }
        if (rootFolder.getSubDoc() == null) return;
        if (!force || rootFolder.getNeedSortSubDoc()) {
            if (!force) {
                for (Document document : rootFolder.getSubDoc()) {
                    sortDocumentPapers(document);
                }
            }
            // Any exception from the sort, such as a null document name in name mode, is printed
            // and swallowed so the flag is still cleared.
            try {
                Collections.sort(rootFolder.getSubDoc(), DocumentSortComparator.INSTANCE);
            } catch (Exception e) {
                e.printStackTrace();
            }
            rootFolder.setNeedSortSubDoc(false);
        }
    }

    /**
     * Same effect as sortDocumentPapers.
     */
    private void sortDocumentPapersOf(Document document) {
        if (document == null)
            return;
        if (null != document.getSubPapers()) {
            //按照sortIndex 大小     从小到大排序
            Collections.sort(document.getSubPapers(), PaperSortComparator.INSTANCE);
        }
    }

    /**
     * Same rules as FolderSortComparator, with the document name as the name key.
     */
    private static class DocumentSortComparator
            implements Comparator<Document> {
        static final DocumentSortComparator INSTANCE = new DocumentSortComparator();

        @Override
        public int compare(Document lhs, Document rhs) {
            int order = sortDescending ? -1 : 1;
            // XOR of two 0/1 stick values is 1 when exactly one is set; that item sorts first in
            // every mode.
            if ((lhs.getStick() ^ rhs.getStick()) == 1) {
                return lhs.getStick() == 1 ? -1 : 1;
            }
            if (sortMode == 0) {
                return -order * Long.compare(lhs.getCreateTime(), rhs.getCreateTime());
            }
            if (sortMode == 1) {
                return -order * Long.compare(lhs.getLastUpdateTime(), rhs.getLastUpdateTime());
            }
            return -order * lhs.getDocName().compareTo(rhs.getDocName());
        }
    }

    /**
     * Derives a document's status from its papers: if every paper has 2, the document gets 2;
     * otherwise it takes the status of the last paper in list order that is not 2. For statuses
     * [2, 3, 2, 1] that is 1. An empty list gives 2, and a null list leaves the status unchanged.
     */
    private void updateDocSyncStatus(Document document) {
        if (document == null) return;
        List<Paper> paperList = document.getSubPapers();
        if (paperList == null) {
            return;
        }
        int completePaperCount = 0;
        for (Paper paper : paperList) {
            int syncState = paper.getSyncStatus();
            if (syncState == 2) {
                completePaperCount++;
            } else {
                document.setSyncStatus(syncState);
            }
        }
        if (completePaperCount >= paperList.size()) {
            document.setSyncStatus(2);
        }
    }

    /**
     * Collects each distinct parent id from inserted and updated papers and recomputes those
     * documents' status once each.
     */
    private void refreshParentDocSyncStatus(List<Paper> insertPapers, List<Paper> updatePapers) {
        Set<String> docIds = new HashSet<>();
        for (Paper paper : insertPapers) {
            docIds.add(paper.getParentDocId());
        }
        for (Paper paper : updatePapers) {
            docIds.add(paper.getParentDocId());
        }
        for (String docId : docIds) {
            Document document = documentMap.get(docId);
            if (document != null) {
                updateDocSyncStatus(document);
            }
        }
    }

    /**
     * The depth argument is passed as deleteFolderRecord's type.
     */
    private void runFolderDeletion(Folder folder, int depth) {
        runWithErrorHandling(() -> deleteFolderRecordTask(depth, folder));
    }

    private void deleteDocumentTask(Document document, int type) {
        runWithErrorHandling(() -> deleteDocumentRecordTaskOf(type, document));
    }

    /**
     * Deletes one paper's row, image file and map entries, writing a MergeDelete when it has a row
     * id; the row is deleted in both modes. With skipSQLite true the document list is not touched
     * and the record has no show flag; with false the record gets showFlag 1, the paper leaves its
     * document and the rest are renumbered 1..n and saved one by one.
     */
    private void deletePaperInternal(String paperId, String docId, boolean skipSQLite) {
        DatabaseManager idGenerator = DatabaseManager.getInstance(EApp.getInstance());
        SQLiteDatabase db = idGenerator.getDatabase();
        Paper paper = paperMap.get(paperId);
        if (paper == null) {
            logMemoryError("要删除的Paper不存在:PaperId:" + paperId);
            return;
        }
        // A paper of local type 1 has its writing-pad data saved before its files go.
        if (paper.getLocalPaperType() == 1) {
            WritingPadManager.getInstance().saveDocument(EApp.getInstance(), paperId);
        }
        String imagePath = paper.getImagePath();
        String delId = paper.getRowId();
        if (!TextUtils.isEmpty(delId)) {
            MergeDelete mergeDelete = new MergeDelete();
            mergeDelete.setRowId(delId);
            mergeDelete.setTableName("paper");
            if (!skipSQLite) {
                mergeDelete.setShowFlag(1);
            }
            DatabaseActions.getInstance().insertMergeDelete(db, mergeDelete);
        }
        // The image file is removed before the row; a missing file is ignored.
        deleteImageFile(imagePath);
        DatabaseActions.getInstance().deleteRow(db,
                "paper",
                "paperId",
                paperId);
        if (!ListUtils.isEmpty(paper.getRowId())) {
            paperRowIdMap.remove(paper.getRowId());
        }
        paperMap.remove(paper.getPaperId());
        if (skipSQLite) return;
        Document document = documentMap.get(paper.getParentDocId());
        if (document == null) {
            Logger.recordWarning("[DateBaseException]",
                    "要删除的Paper的父文档不存在,PaperId:" + paperId);
            return;
        }
        List<Paper> paperList = document.getSubPapers();
        if (paperList == null || !paperList.remove(paper)) {
            Logger.recordWarning("[DateBaseException]", "父文档不存在此Paper");
            return;
        }
        // With 4 papers and the second deleted, the remaining three get 1, 2, 3, each written
        // through savePaper.
        for (int i = 0; i < paperList.size(); ++i) {
            Paper p = paperList.get(i);
            p.setSortIndex(i + 1);
            savePaper(p.getPaperId(), p);
        }
    }


    /**
     * Merges updated papers from a sync batch, then sorts every touched document. A paper of local
     * type 1 whose image path changes gets its writing-pad data saved and becomes local type 0, in
     * memory and in the _type column.
     */
    private void updatePapers(List<Paper> newestPapers,
                              List<Paper> deletePapers) {
        if (newestPapers == null || newestPapers.size() == 0) {
            return;
        }
        // Starts a fresh batch so only documents touched by this call are sorted.
        documentsToSort.clear();
        new HashSet<>(deletePapers == null ? new ArrayList<Paper>() : deletePapers);

        DatabaseManager idGenerator = DatabaseManager.getInstance(EApp.getInstance());
        SQLiteDatabase db = idGenerator.getDatabase();
        for (Paper paper : newestPapers) {
            Paper oldPaper = getPaperMap().get(paper.getPaperId());
            if(oldPaper == null){
                logMemoryError("找不到旧Paper");
                continue;
            }
            //如果内页类型为手写, 并且图片有变化, 则保存手写文件, 并把内页类型设置为普通图片
            int localPaperType = oldPaper.getLocalPaperType();
            // Read before updatePaperPaths, which copies the new fields over the cached paper and
            // would hide the change.
            boolean modifyImage = oldPaper.getImagePath() != null &&
                    !oldPaper.getImagePath().equals(paper.getImagePath());
            updatePaperPaths(paper);
            if (localPaperType == 1 && modifyImage) {
                WritingPadManager.getInstance().saveDocument(EApp.getInstance(), oldPaper.getPaperId());
                oldPaper.setLocalPaperType(0);
                DatabaseActions.getInstance().updateColumnLogged(db, "paper", "paperId",
                        oldPaper.getPaperId(), "_type", String.valueOf(0));
            }
        }
        sortPendingDocuments();
    }

    /**
     * Sorts each queued document's papers, once per queued entry, then empties the queue.
     */
    private void sortPendingDocuments() {
        if (documentsToSort.size() != 0) {
            List<Document> tempSortDoc = documentsToSort;
            for (Document document : tempSortDoc) {
                sortDocumentPapers(document);
            }
            documentsToSort.clear();
        }
    }

    private void logExecuteError(Throwable e) throws Exception {
        logMemoryError("execute:  " + e.getMessage());
    }

    /**
     * New papers are indexed by rowId here, cached ones in updatePaperPaths. A new paper whose parent
     * document is not cached stays in paperMap but belongs to no document.
     */
    private void insertPapers(List<Paper> paperList) {
        Logger.e("BenchmarkUtil", "插入内页数:" + paperList.size());
        // Starts a fresh batch of documents to sort.
        documentsToSort.clear();

        for (Paper paper : paperList) {
            if (!ListUtils.isEmpty(paper.getRowId()) && !isPaperCached(paper)) {
                paperRowIdMap.put(paper.getRowId(), paper);
            }

            boolean isExists = isPaperCached(paper);
            if (!isExists) {
                paperMap.put(paper.getPaperId(), paper);
                Document document = documentMap.get(paper.getParentDocId());
                if (document == null) {
                    Logger.recordWarning("[DateBaseException]",
                            "没找到父文档,paperId:" + paper.getId() + "  parentId:" + paper.getParentDocId() +
                                    " 内页名:" + paper.getPaperName());
                    continue;
                }
                addPaperToDocument(document, paper);
            } else {
                updatePaperPaths(paper);
            }
        }
        sortPendingDocuments();
    }

    /**
     * Each delete is searched from the root; no map is consulted, so only documents linked into
     * the tree can be removed.
     */
    private void applyDocDeletes(List<Delete> deleteDocuments) {
        for (Delete delete : deleteDocuments) {
            removeDocFromTree(rootFolder, delete);
        }
    }

    /**
     * Depth-first search for the document whose row id matches. On a match it leaves the list and
     * documentMap and the delete's row id is cleared, so every later call for that delete returns
     * at the first line. A null entry ends the search of that folder and its subfolders.
     */
    private void removeDocFromTree(Folder folder, Delete delete) {
        if (ListUtils.isEmpty(delete.getRowId())) return;
        if (folder.getSubDoc() != null) {
            Iterator<Document> d = folder.getSubDoc().iterator();
            while (d.hasNext()) {
                Document document = d.next();
                if (document == null) {
                    return;
                }
                if (delete.getRowId().equals(document.getRowId())) {
                    d.remove();
                    documentMap.remove(document.getDocId());
                    delete.setRowId(null);
                    return;
                }
            }
        }
        if (folder.getSubFolder() == null) return;
        for (Folder sub : folder.getSubFolder()) {
            removeDocFromTree(sub, delete);
        }
    }

    /**
     * Null or empty lists are ignored.
     */
    private void applyPaperDeletes(List<Delete> deletePapers) {
        if (deletePapers == null || deletePapers.size() == 0) {
            return;
        }
        for (Delete p : deletePapers) {
            applyPaperDelete(p);
        }
    }

    /**
     * Finds the paper through the row-id index and removes it from its document list and both
     * maps. A paper whose document is not cached stays in both maps.
     */
    private void applyPaperDelete(Delete p) {
        if (p == null || ListUtils.isEmpty(p.getRowId())) return;
        Paper paper = paperRowIdMap.get(p.getRowId());
        if (paper == null) {
            logMemoryError("没有找到要被删除的内页");
            return;
        }
        Document document = documentMap.get(paper.getParentDocId());
        if (document == null) {
            return;
        }
        List<Paper> paperList = document.getSubPapers();
        if (paperList == null) {
            logMemoryError("要被删除的内页的父文档为空");
            return;
        }
        if (!paperList.remove(paper)) {
            logMemoryError("要被删除的内页的父文档不包含此内页");
            return;
        }
        paperRowIdMap.remove(p.getRowId());
        paperMap.remove(paper.getPaperId());
    }

    /**
     * Same search-and-clear scheme as applyDocDeletes, for folders.
     */
    private void applyFolderDeletes(List<Delete> deleteFolders) {
        for (Delete delete : deleteFolders) {
            removeFolderFromTree(rootFolder, delete);
        }
    }

    /**
     * Checks each subfolder, searching inside it before moving on. A match removes the folder from
     * its parent's list and folderMap only; its descendants leave folderMap only through their own
     * deletes.
     */
    private void removeFolderFromTree(Folder folder, Delete delete) {
        if (ListUtils.isEmpty(delete.getRowId())) return;
        if (folder.getSubFolder() == null) return;
        Iterator<Folder> f = folder.getSubFolder().iterator();
        while (f.hasNext()) {
            Folder sub = f.next();
            if (sub == null) {
                return;
            }
            if (delete.getRowId().equals(sub.getRowId())) {
                f.remove();
                folderMap.remove(sub.getFolderId());
                delete.setRowId(null);
                return;
            }
            removeFolderFromTree(sub, delete);
        }
    }

    /**
     * Runs task1 on this store's single thread and task2 on the upload pool's single executor,
     * each only when its own callback is non-null, and calls that callback on the main thread when
     * its task completes. Errors are logged and the callback is not called.
     */
    @SuppressLint("CheckResult")
    public void runOnTwoExecutors(FinishCallback callback, FinishListener finishListener, ThrowingRunnable task1, ThrowingRunnable task2) {
        if (callback != null) {
            Observable.create(emitter -> {
                task1.execute();
                emitter.onComplete();})
                    .subscribeOn(Schedulers.from(singleThreadExecutor))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(s -> {
                    }, e -> logExecuteError(e), callback::onFinish);
        }
        if (finishListener != null) {
            Observable.create(emitter -> {
                task2.execute();
                emitter.onComplete();
            }).subscribeOn(Schedulers.from(UploadThreadPool.getInstance().getSingleExecutor()))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(s -> {
                    }, e -> logSubscribeError(e), finishListener::onFinish);
        }
    }

    private void logSubscribeError(Throwable e) throws Exception {
        logMemoryError("execute:  " + e.getMessage());
    }

    /**
     * Runs a task on the single thread and calls callback onFinish or onError on the main thread.
     * If the caller is already on that thread, the task runs inline, inside the caller's task
     * rather than after it; in that case the callback is never called and errors are only logged.
     */
    @SuppressLint("CheckResult")
    public void runTaskWithCallback(TaskCallback callback, ThrowingRunnable task) {
        if ("SINGLE_THREAD_NAME".equals(Thread.currentThread().getName())) {
            try {
                task.execute();
            } catch (Throwable e) {
                logMemoryError("execute:  " + e.getMessage());
            }
            return;
        }
        Observable.create(emitter -> {
            task.execute();
            emitter.onComplete();
        }).subscribeOn(Schedulers.from(singleThreadExecutor))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(s -> {
                }, e -> execSafeCallbackError(callback, e), () -> {
                    if (callback != null) {
                        callback.onFinish();
                    }
                });
    }

    /**
     * Same as loadDatabaseWithError with no error callback.
     */
    public synchronized void loadDatabase(boolean isSynchronization, FolderCallback callback) {
      loadDatabaseWithError(isSynchronization, callback, null);
    }

    /**
     * Rebuilds the cache through loadAllData. With isSynchronization true the load runs on the
     * single thread, queued behind pending tasks; with false it runs on the main thread. Results
     * and errors arrive on the main thread.
     */
    @SuppressLint("CheckResult")
    public synchronized void loadDatabaseWithError(boolean isSynchronization, FolderCallback callback, ErrorCallback errorCallback) {
        Logger.d("Recent begin Loading db");
        Scheduler thread = Schedulers.from(singleThreadExecutor);
        Scheduler subThread = isSynchronization ? thread :
            AndroidSchedulers.mainThread();
        Observable.<Boolean>create(e -> loadAllData(e))
                .subscribeOn(subThread)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result ->
                                onDataLoaded(callback, result),
                        e -> {
                            if(errorCallback != null ){
                                errorCallback.onError(e);
                            }
                            Logger.recordException("[MemoryError]", "初始化查询出错!", e);
                        });
    }

    /**
     * Takes the class lock, so it waits while loadAllData is rebuilding.
     */
    public boolean isDataReady() {
        synchronized (DocumentStore.class) {
            return dataReady;
        }
    }

    /**
     * Looks up the cached copy of currentFolder by id, or root when its id is null, and passes its
     * live lists. An unknown id yields two empty lists, a null folder calls nothing, and a folder
     * with no content calls AppConfig.setLoginInitFinish(true).
     */
    public void getFolderContents(Folder currentFolder,
                                  FolderContentsCallback callback) {
        if (callback == null) {
            return;
        }
        if (currentFolder != null) {
            Folder parentFolder;
            if (currentFolder.getFolderId() == null) {
                parentFolder = rootFolder;
            } else {
                parentFolder = folderMap.get(currentFolder.getFolderId());
            }
            if (parentFolder == null) {
                callback.onContents(new ArrayList<Folder>(), new ArrayList<Document>());
                return;
            }
            List<Folder> folderList = parentFolder.getSubFolder();
            List<Document> documentList = parentFolder.getSubDoc();
            folderList = folderList == null ? new ArrayList<>() : folderList;
            documentList = documentList == null ? new ArrayList<>() : documentList;
            if (folderList.size() == 0 && documentList.size() == 0) {
                AppConfig.setLoginInitFinish(true);
            }
            callback.onContents(folderList, documentList);
        }
    }

    /**
     * Runs a task on the calling thread. On any exception it logs, ends an open transaction
     * without marking it successful so SQLite rolls it back, shows a toast on the main thread and
     * queues a full reload on the single thread that republishes rootFolder. Returns null in that
     * case.
     */
    private <T> T runWithErrorHandling(ResultTask<T> task) {
        try {
            return task.execute();
        } catch (Exception e) {
            logMemoryError("全局异常:" + e.getMessage());
            Context context = EApp.getInstance();
            DatabaseManager idGenerator = DatabaseManager.getInstance(context);
            SQLiteDatabase db = idGenerator.getDatabase();
            if (db.inTransaction()) {
                db.endTransaction();
            }
            ExecutorsKt.asExecutor(Dispatchers.getMain()).execute(() -> ToastUtils.showLong(context,
                    context.getResources().getString(R.string.TipSomethingWrong)));
            loadDatabase(true, DocumentStore.this::setRootFolder);
            return null;
        }
    }

    /**
     * Reload callback: re-assigns the folder loadAllData just built, then refreshes the main page
     * if it is alive.
     */
    private void setRootFolder(Folder rootFolder) {
        this.rootFolder = rootFolder;
        EApp.getInstance().refreshMainPageIfAlive();
    }

    public void renameDocument(final Document document, final String newDocName) {
        runWithErrorHandling(() -> saveDocumentName(document, newDocName));
    }

    public void setPaperSyncStatus(final String paperId, final String syncStatus) {
        runWithErrorHandling(() -> updatePaperSyncTask(paperId, syncStatus));
    }

    public void renameFolderAsync(final Folder folder, final String newFolderName) {
        runWithErrorHandling(() -> renameFolderTask(folder, newFolderName));

    }

    /**
     * Stamps the paper and its document with the current time in seconds.
     */
    public void updatePaperNow(final Paper paper) {
        updatePaperTimeAsync(paper, System.currentTimeMillis()/1000);
    }

    /**
     * Persists an order the caller has already set in sortIndex: each paper is saved with one
     * shared timestamp, the document's list is re-sorted by sortIndex and the document's time is
     * written. Returns early for an empty docId or list; paperList must not be null.
     */
    public void sortPapers(String docId, List<Paper> paperList) {
        if (TextUtils.isEmpty(docId) || paperList.isEmpty()) {
            return;
        }
        DatabaseManager idGenerator = DatabaseManager.getInstance(EApp.getInstance());
        SQLiteDatabase db = idGenerator.getDatabase();
        Document parentDocument = documentMap.get(docId);
        if (parentDocument == null) {
            logMemoryError("内存里找不到父文件夹");
            return;
        }
        long now = System.currentTimeMillis() / 1000;
        for (Paper paper : paperList) {
            paper.setLastUpdateTime(now);
            DatabaseActions.getInstance().updatePaper(db, "paper", "paperId", paper.getPaperId(), paper);
        }
        sortDocumentPapersOf(parentDocument);
        parentDocument.setLastUpdateTime(now);
        DatabaseActions.getInstance().updateLastUpdateTime(db,
                parentDocument.getDocId(),
                parentDocument.getLastUpdateTime());
        Logger.d("sort completed in DB");
    }

    public void updatePaperTimeAsync(final Paper newestPaper, long updateTime) {
        runWithErrorHandling(() -> updatePaperTimeTask(newestPaper, updateTime));
    }

    /**
     * Type -1 goes through runWithErrorHandling twice over; other values go straight to
     * runFolderDeletion, which also uses it, so both paths end in deleteFolderRecord on the
     * calling thread.
     */
    public void deleteFolder(final Folder folder, final int isSoapOperator) {
        if (isSoapOperator == -1) {
            runWithErrorHandling(() -> deleteFolderAsyncTask(folder, isSoapOperator));
        } else {
            runFolderDeletion(folder, isSoapOperator);
        }

    }

    /**
     * Both branches reach deleteDocumentRecord on the calling thread through runWithErrorHandling.
     */
    public void deleteDocument(Document document, int isSoapOperator) {
        if (isSoapOperator == -1) {
            runWithErrorHandling(() -> deleteDocumentAsyncTask(document, isSoapOperator));
        } else {
            deleteDocumentTask(document, isSoapOperator);
        }
    }

    /**
     * Deletes a file with the given name inside the app's ElfinbookPic directory; empty names and
     * missing files are ignored.
     */
    private void deleteImageFile(String documentName) {
        if (!TextUtils.isEmpty(documentName)) {
            File photoFile = new File(AppConstants.getInternalFilePath(EApp.getInstance(), "ElfinbookPic") + File.separator + documentName);
            if (photoFile.exists()) {
                photoFile.delete();
            }
        }
    }

    /**
     * With skipSQLite true the delete runs directly, without the error handler's rollback and
     * reload; otherwise it is wrapped.
     */
    public void deletePaper(String fileName, String docId, boolean skipSQLite) {
        if (skipSQLite) {
            deletePaperInternal(fileName, docId, skipSQLite);
        } else {
            runWithErrorHandling(() -> deletePaperAsyncTask(fileName, docId, skipSQLite));
        }
    }

    /**
     * Lets DataBaseHook see the batch first, then applies inserts, updates and deletes in that
     * order, so an update can target a folder inserted in the same batch.
     */
    public void applyFolderChanges(Map<String, Folder> folderMap,
                                   List<Folder> insert, List<Folder> update, List<Delete> delete) {
        DataBaseHook.INSTANCE.hookSaveFolder(insert, update,
                delete, folderMap);
        insertFolders(insert);
        updateFolders(update);
        applyFolderDeletes(delete);
    }

    /**
     * Uses the lists DataBaseHook returns for cache changes, but recomputes document status from
     * the lists passed in.
     */
    public void applyPaperChanges(Map<String, Paper> paperMap,
                                  List<Paper> inserts, List<Paper> updates, List<Delete> deletes) {
        DataBaseHook.Modified<Paper> modified =
                DataBaseHook.INSTANCE.hookSavePaper(inserts, updates, deletes, paperMap);
        insertPapers(modified.getInserts());
        updatePapers(modified.getUpdates(),
                null);
        applyPaperDeletes(modified.getDeletes());
        refreshParentDocSyncStatus(inserts, updates);
    }

    /**
     * Same order as applyFolderChanges: hook, inserts, updates, deletes.
     */
    public void applyDocumentChanges(Map<String, Document> documentMap,
                                     List<Document> insert, List<Document> update, List<Delete> delete) {
        DataBaseHook.INSTANCE.hookSaveDoc(insert, update,
                delete, documentMap);
        insertDocuments(insert);
        updateDocuments(update);
        applyDocDeletes(delete);
    }

    /**
     * Returns the live map; changes made by callers go straight into the cache.
     */
    public Map<String, Document> getDocumentMap() {
        return documentMap;
    }

    public Map<String, Folder> getFolderMap() {
        return folderMap;
    }

    /**
     * Linear scan over all cached documents.
     */
    public boolean hasPortalType(int type) {
        for (Document doc : documentMap.values()) {
            if (doc.getPortalType() == type) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the first match in map iteration order, or null when the map is null or empty.
     */
    public Document findDocumentByPortalType(int type) {
        if (documentMap != null && documentMap.size() > 0) {
            for (Document doc : documentMap.values()) {
                if (doc.getPortalType() == type) {
                    return doc;
                }
            }
        }
        return null;
    }

    /**
     * Resets every other document holding this portal type to 0 and saves each; a null docId
     * resets all of them.
     */
    private void clearPortalTypeExcept(int type, String docId) {
        for (Document doc: documentMap.values()) {
            if (doc.getPortalType() == type && (docId == null || !docId.equals(doc.getDocId()))) {
                doc.setPortalType(0);
                saveDocument(doc);
            }
        }
    }

    /**
     * Sets a document's portal type, first clearing it from every other document when non-zero;
     * nothing is written when the type is unchanged.
     */
    public void updatePortalType(Document document, int type) {
        if (document.getPortalType() == type) {
            return;
        }
        if (type != 0) {
            clearPortalTypeExcept(type, document.getDocId());
        }
        document.setPortalType(type);
        saveDocument(document);
    }

    /**
     * Collects the documents for portal types 1 to 6, keyed and ordered by type; types with no
     * document are absent.
     */
    public Map<Integer, Document> getPortalDocuments() {
        Map<Integer, Document> ret = new TreeMap<>();
        for (int i = 1; i < 7; i++) {
            Document doc = findDocumentByPortalType(i);
            if (doc != null) {
                ret.put(i, doc);
            }
        }
        return ret;
    }

    /**
     * Runs the merge on the calling thread; the title is passed through to mergeDocuments.
     */
    public void mergeDocumentList(List<String> documentIds, String title,
                                  Context context) {
        runWithErrorHandling(
                () -> mergeDocumentsTask(context, title, documentIds));
    }

    /**
     * Null or empty lists are skipped before any database work.
     */
    public void moveDocumentsToFolder(ArrayList<String> documentIds,
                                      String targetFolderId) {
        if (documentIds == null || documentIds.size() == 0) {
            return;
        }
        runWithErrorHandling(() -> moveDocumentsTask(documentIds, targetFolderId));
    }

    /**
     * An empty list reaches moveFoldersInDb, which ends its transaction without writing.
     */
    public void moveFoldersToFolder(List<Folder> folderList,
                                    String targetFolderId) {
        runWithErrorHandling(() -> moveFoldersTask(folderList, targetFolderId));
    }

    /**
     * Creates a white ARGB_8888 bitmap of the given size and uses it as the image of a new writing
     * paper at index.
     */
    public String createBlankPaper(String docId,
                                   int index, int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFFFFFFFF);
        String writingPadName = addPaperToDocumentAt(docId, index, bitmap);
        return writingPadName;
    }

    /**
     * Appends a new paper, marks it local type 1 and paper type 1 with OCR status 0 and an image
     * info built from two fixed values, and sets its sortIndex to index. Papers at list positions
     * from index up to the one before it get one added to their sortIndex, then every paper from
     * position index on is saved. The preview, if given, becomes its image. Returns the new paper
     * id.
     */
    public String addPaperToDocumentAt(String docId, int index, Bitmap preview) {
        getInstance().createPaperSimple(docId, DatabaseManager.randomTag(), null);
        Document document = getInstance().getDocumentMap().get(docId);
        List<Paper> paperList = document.getSubPapers();
        // createPaperSimple sorts the list after adding, and the new paper has the largest
        // sortIndex, so it is the last element.
        Paper paper = paperList.get(paperList.size() - 1);
        //将新建的空白内页存为手写且未导出的类型
        paper.setLocalPaperType(1);
        //标识手写机型
        paper.setPaperType(1);
        paper.setOcrStatus(0);
        paper.setSortIndex(index);
        paper.setImageInfo(ImageInfoHelper.toImageInfoJson(7, 107));
        for (int i = index; i < paperList.size() - 1; i++) {
            Paper p = paperList.get(i);
            p.setSortIndex(p.getSortIndex() + 1);
        }
        for (int i = index; i < paperList.size(); i++) {
            Paper p = paperList.get(i);
            savePaper(p.getPaperId(), p);
        }
        if (preview != null) {
            saveBitmapForPaper(preview, paper.getPaperId());
        }
        return paper.getPaperId();
    }

    /**
     * Checks recursively whether an item and everything under it has a row id. Type 1 is a folder,
     * 2 a document, 3 a paper; a paper with a located image must also have status 2. Items not in
     * the cache count as synced, as does any other type.
     */
    public boolean isSynced(String id, int type) {
        if (type == 1) {
            Folder folder = getFolderById(id);
            if (folder != null && ListUtils.isEmpty(folder.getRowId())) {
                return false;
            }
            if (folder == null) {
                return true;
            }
            List<Folder> subFolders = folder.getSubFolder();
            if (subFolders != null) {
                for (Folder subFolder : subFolders) {
                    if (!isSynced(subFolder.getFolderId(), 1)) {
                        return false;
                    }
                }
            }
            List<Document> subDocs = folder.getSubDoc();
            if (subDocs != null) {
                for (Document document : subDocs) {
                    if (!isSynced(document.getDocId(), 2)) {
                        return false;
                    }
                }
            }
        } else if (type == 2) {
            Document document = documentMap.get(id);
            if (document != null && ListUtils.isEmpty(document.getRowId())) {
                return false;
            }
            if (document == null) {
                return true;
            }
            List<Paper> paperList = document.getSubPapers();
            if (paperList != null) {
                for (Paper paper : paperList) {
                    if (!isSynced(paper.getPaperId(), 3)) {
                        return false;
                    }
                }
            }
        } else if (type == 3) {
            Paper paper = paperMap.get(id);
            if (paper == null) {
                return true;
            }
            if (ListUtils.isEmpty(paper.getRowId())) {
                return false;
            }
            if (PaperImageLocator.locate(paper) != null) {
                return paper.getSyncStatus() == 2;
            }
        }
        return true;
    }

    /**
     * Duplicates a paper right after the original in the same document: copies its image file and
     * any writing-pad directory, inserts the row and caches it. Throws IllegalStateException when
     * the image is missing, the document is not cached or the file copy fails.
     */
    public Paper copyPaper(Paper originPaper) throws IllegalStateException {
        //旧的paper解码   文件路径
        String paperPath = PaperImageLocator.locate(originPaper);
        if (paperPath == null) {
            throw new IllegalStateException("Can not copy this paper," +
                    "because it image was not exists.");
        }
        //新的paper数据准备
        DatabaseManager idGenerator
                = DatabaseManager.getInstance(Injector.INSTANCE.provideAppContext());
        String newPaperId = idGenerator.generateId("2");
        Paper copyPaper = new Paper();
        copyPaper.setPaperId(newPaperId);
        String originPaperParentDocId = originPaper.getParentDocId();
        //获得当前纸张的父doc在内存中的文档记录
        Map<String, Document> docMap = getDocumentMap();
        if (docMap == null) {
            throw new IllegalStateException("Can not find any doc in memory.");
        }
        Document originPaperParentDoc = docMap.get(originPaperParentDocId);
        if (originPaperParentDoc == null) {
            throw new IllegalStateException("Can not find doc by id:" + originPaperParentDocId);
        }
        //copy文件
        String newImageName = newPaperId + DatabaseManager.randomTag() + ".jpg";
        // The copied image goes next to the original, named new id + random tag + ".jpg".
        File originImageFile = new File(paperPath);
        if (!com.blankj.utilcode.util.FileUtils.copy(originImageFile, new File(
                originImageFile.getParent(), newImageName))) {
            throw new IllegalStateException(
                    "Origin image was exists but can not copy by path:"
                            + paperPath);
        }
        // Writing-pad data lives in a directory named by paper id; it is copied only when present.
        String handWritePath = Injector.INSTANCE.provideAppContext().getFilesDir() + File.separator +
                WritingPadManager.getInstance().getPadName();
        File originHandWritingDirectory = new File(handWritePath, originPaper.getPaperId());
        if (originHandWritingDirectory.exists()) {
            com.blankj.utilcode.util.FileUtils.copy(originHandWritingDirectory, new File(handWritePath, copyPaper.getPaperId()));
        }
        //复制数据
        copyPaper.setImagePath(newImageName);
        copyPaper.setPaperName(originPaper.getPaperName());
        copyPaper.setParentDocId(originPaperParentDocId);
        long curTime = System.currentTimeMillis() / 1000;
        copyPaper.setCreateTime(curTime);
        copyPaper.setLastUpdateTime(curTime);
        copyPaper.setCornerPoints(originPaper.getCornerPoints());
        copyPaper.setOriginImageWidth(originPaper.getOriginImageWidth());
        copyPaper.setOriginImageHeight(originPaper.getOriginImageHeight());
        copyPaper.setOcrShow(false);
        copyPaper.setSortIndex(originPaperParentDoc.getSubPapers().size());
        copyPaper.setOcrLang(originPaper.getOcrLang());
        copyPaper.setOcrResult(originPaper.getOcrResult());
        copyPaper.setLocalPaperType(originPaper.getLocalPaperType());
        copyPaper.setPaperType(originPaper.getPaperType());
        copyPaper.setOcrStatus(originPaper.getOcrStatus());
        copyPaper.setSearching(originPaper.isSearching());
        copyPaper.setAnki(originPaper.getAnki());
        copyPaper.setImageInfo(originPaper.getImageInfo());

        // This value replaces the list-size value set above.
        copyPaper.setSortIndex(originPaper.getSortIndex() + 1);
        // 数据库更新
        List<Paper> originPaperParentSubPaperList = originPaperParentDoc.getSubPapers();
        // Shifts papers after the original up by one, with list position i holding sortIndex i +
        // 1. With indexes 1, 2, 3, 4 and the original at 2, the copy gets 3 and the papers at 3
        // and 4 become 4 and 5.
        for (int i = copyPaper.getSortIndex() - 1; i < originPaperParentSubPaperList.size(); ++i) {
            Paper p = originPaperParentSubPaperList.get(i);
            p.setSortIndex(p.getSortIndex() + 1);
        }
        DatabaseActions.getInstance().insertPaper(idGenerator.getDatabase(), "paper", copyPaper);
        originPaperParentDoc.setLastUpdateTime(copyPaper.getLastUpdateTime());
        paperMap.put(copyPaper.getPaperId(), copyPaper);
        DatabaseActions.getInstance().updateLastUpdateTime(idGenerator.getDatabase(), originPaperParentDoc.getDocId(),
                originPaperParentDoc.getLastUpdateTime());
        // Adding and sorting places the copy right after the original, at list position 2 in the
        // example above.
        addPaperToDocument(originPaperParentDoc, copyPaper);
        sortDocumentPapers(originPaperParentDoc);
        //更新新插入的 新的以及 之前所有老的 paper 顺序
        int index = originPaper.getSortIndex();
        // Saves the shifted papers; the copy was inserted with its index, so it needs no second
        // write. In the example the loop starts at position 3, the papers now at 4 and 5.
        for (int i = index + 1; i < originPaperParentSubPaperList.size(); ++i) {
            Paper paper = originPaperParentSubPaperList.get(i);
            savePaper(paper.getPaperId(), paper);
        }
        return copyPaper;
    }

    /**
     * Writes the bitmap as quality-100 JPEG to the paper's image path in ElfinbookPic, creating
     * that one directory level when missing. Write errors are printed, not thrown.
     */
    public void saveBitmapForPaper(Bitmap preview, String paperId) {
        Paper paper = getPaperById(paperId);
        String paperFilePath = AppConstants.getInternalFilePath(EApp.getInstance(),
                "ElfinbookPic");
        File root = new File(paperFilePath);
        if (!root.exists()) {
            root.mkdir();
        }
        String filePathName = paperFilePath + File.separator + paper.getImagePath();
        File nameFile = new File(filePathName);
        try {
            BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(
                    new FileOutputStream(nameFile));
            preview.compress(Bitmap.CompressFormat.JPEG, 100,
                    bufferedOutputStream);
            bufferedOutputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs createFolder on the calling thread; the row insert and the cache update then happen on
     * other threads.
     */
    public void createFolderAsync(final String folderName, final Folder parentFolder, final FinishCallback callBack, final FinishListener finishListener) {

        runWithErrorHandling(() -> createFolderTask(folderName, parentFolder, callBack, finishListener));
    }

    public Folder getRootFolder() {
        return rootFolder;
    }

    public Folder getSearchFolder() {
        return searchFolder;
    }

    /**
     * Error path of runTaskWithCallback, on the main thread.
     */
    private void execSafeCallbackError(TaskCallback callback, Throwable e) throws Exception {
        logMemoryError("execute:  " + e.getMessage());
        if (callback != null) {
            callback.onError();
        }
    }

    /**
     * Rejects null or empty ids; returns null when the cache is not loaded or has no such
     * document.
     */
    public Document getDocumentById(String docId) throws IllegalArgumentException {
        if (docId == null || docId.isEmpty()) {
            throw new IllegalArgumentException("Invalid paperId.");
        }
        if (documentMap == null) {
            return null;
        }
        if (documentMap.containsKey(docId)) {
            return documentMap.get(docId);
        }
        return null;
    }

    /**
     * Lists page entries for a document in its list order, with create time in seconds turned into
     * milliseconds for formatting; local type 0 counts as exported.
     */
    public List<PageInfo> getPaperItems(String docId) {
        List<PageInfo> retList = new ArrayList<>();
        Map<String, Document> documentMap = getDocumentMap();
        Document document = documentMap.get(docId);
        List<Paper> paperList = document.getSubPapers();
        for (Paper paper : paperList) {
            String time = DateUtils.formatDateTime(paper.getCreateTime() * 1000);
            PageInfo pageInfo = new PageInfo(paper.getPaperId(),
                    paper.getPaperName(), time);
            if (paper.getLocalPaperType() == 0) {
                pageInfo.setExported(true);
            }
            retList.add(pageInfo);
        }
        return retList;
    }

    /**
     * Same as getPaperItems plus each paper's image file path; a null or empty id gives an empty
     * list.
     */
    public List<PaperExportInfo> getExportItems(String docId) {
        List<PaperExportInfo> retList = new ArrayList<>();
        if (docId == null || docId.isEmpty()) {
            return retList;
        }
        Document document = getDocumentMap().get(docId);
        List<Paper> paperList = document.getSubPapers();
        for (Paper paper : paperList) {
            String time = DateUtils.formatDateTime(paper.getCreateTime() * 1000);
            PaperExportInfo info = new PaperExportInfo(paper.getPaperId(),
                    paper.getPaperName(), time);
            info.setFilePath(getPaperImagePath(paper));
            if (paper.getLocalPaperType() == 0) {
                info.setExported(true);
            }
            retList.add(info);
        }
        return retList;
    }

    public Bitmap loadPaperBitmap(Paper paper) {
        String path = getPaperImagePath(paper);
        return BitmapFactory.decodeFile(path);
    }

    public String getPaperImagePathById(String id) {
        return getPaperImagePath(getPaperById(id));
    }

    /**
     * Blocks the calling thread on a Glide request sized 300 by 500; on failure or interruption it
     * loads the default failed-image drawable the same way, and errors from that second request
     * propagate.
     */
    public Bitmap loadPaperThumbnail(Paper paper)
            throws ExecutionException, InterruptedException {
        try {
            return (Bitmap) GlideHelper.with(EApp.getInstance()).asBitmap()
                    .load(paper)
                    .override(300, 500)
                    .submit().get();
        } catch (ExecutionException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return (Bitmap) GlideHelper.with(EApp.getInstance()).asBitmap()
                .load(R.drawable.file_image_failed_default_vertical)
                .override(300, 500)
                .submit().get();
    }

    /**
     * Builds the expected path from the stored file name without checking that the file exists.
     */
    public String getPaperImagePath(Paper paper) {
        return AppConstants.getInternalFilePath(EApp.getInstance(),
                "ElfinbookPic") +
                File.separator +
                paper.getImagePath();
    }

    public Paper getPaperById(String paperId) {
        return paperMap.get(paperId);
    }

    /**
     * Like getPaperById, but rejects null or empty ids and returns null when the cache is not
     * loaded.
     */
    public Paper findPaperById(String paperId) throws IllegalArgumentException {
        if (paperId == null || paperId.isEmpty()) {
            throw new IllegalArgumentException("Invalid paperId.");
        }
        if (paperMap == null) {
            return null;
        }
        if (paperMap.containsKey(paperId)) {
            return paperMap.get(paperId);
        }
        return null;
    }

    public Map<String, Paper> getPaperMap() {
        return paperMap;
    }

    /**
     * Counts papers with status 2; 0 for a null or empty document.
     */
    public int countCompletedPapers(Document document) {
        if (document == null || document.getSubPaperSize() == 0) {
            return 0;
        }
        int completedCount = 0;
        for (Paper paper : document.getSubPapers()) {
            if (paper.getSyncStatus() == 2) {
                completedCount++;
            }
        }
        return completedCount;
    }

    /**
     * Counts papers with status 1 or 3; 0 for a null or empty document.
     */
    public int countPendingPapers(Document document) {
        if (document == null || document.getSubPaperSize() == 0) {
            return 0;
        }
        int pendingCount = 0;
        for (Paper paper : document.getSubPapers()) {
            if (paper.getSyncStatus() == 1 ||
                    paper.getSyncStatus() == 3) {
                pendingCount++;
            }
        }
        return pendingCount;
    }

    /**
     * Skips the database query when no documents are cached.
     */
    public int countDocumentsSince(long timestamp) {
        if (documentMap == null || documentMap.isEmpty()) {
            return 0;
        }
        return DatabaseManager.getInstance(Injector.INSTANCE.provideAppContext()).
                countDocumentsSince(timestamp);
    }

    /**
     * Marks a paper's OCR text as shown and saves it in a transaction. The cached copy must exist,
     * and the passed object replaces it in paperMap.
     */
    public void markOcrShown(Paper paper) {
        if (paper.isOcrShow()) {
            return;
        }
        DatabaseManager idGenerator =
                DatabaseManager.getInstance(Injector.INSTANCE.provideAppContext());
        SQLiteDatabase db = idGenerator.getDatabase();
        if (paperMap == null) {
            throw new IllegalStateException("Memory cache was null.");
        }
        Paper memoryPaper = getPaperMap().get(paper.getPaperId());
        if (memoryPaper == null) {
            throw new IllegalStateException("Can not find paper by " +
                    paper.getPaperId() + "in Db.");
        }
        paper.setOcrShow(true);
        paper.setLastUpdateTime(System.currentTimeMillis() / 1000);
        db.beginTransaction();
        try {
            DatabaseActions.getInstance().updatePaper(db, "paper", "paperId", paper.getPaperId(),
                    paper);
            paperMap.put(paper.getPaperId(), paper);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Both methods are called on the main thread by runTaskWithCallback.
     */
    public interface TaskCallback {
        void onError();

        void onFinish();
    }

    public interface FinishCallback {
        void onFinish();
    }

    public interface FinishListener {
        void onFinish();
    }

    public interface ErrorCallback {
        void onError(Throwable e);
    }
}
