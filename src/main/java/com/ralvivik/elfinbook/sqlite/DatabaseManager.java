/*
 * Holds one shared handle to the app's SQLite database and gathers local changes for sync.
 * buildAndPush reads new, changed and deleted folder, document and paper rows, packs them into a
 * PushData object serialized with Gson, and hands the JSON, the deleted records and id-keyed maps
 * to a PushCallback. getInstance creates the single instance on its first call, and the
 * constructor opens the database named by AppConstants.dbName. initialize can later swap in
 * another handle, which every query method then uses. The remaining methods are thin queries
 * delegated to DatabaseActions, plus helpers that build random tags and time-based ids.
 */
package com.ralvivik.elfinbook.sqlite;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.google.gson.Gson;
import com.ralvivik.AppConstants;
import com.ralvivik.elfinbook.data.Delete;
import com.ralvivik.elfinbook.data.Document;
import com.ralvivik.elfinbook.data.Folder;
import com.ralvivik.elfinbook.data.Paper;
import com.ralvivik.elfinbook.data.PushData;
import com.ralvivik.elfinbook.data.PushDocumentData;
import com.ralvivik.elfinbook.data.PushFolderData;
import com.ralvivik.elfinbook.data.PushPaperData;
import com.ralvivik.elfinbook.tools.Logger;
import com.ralvivik.elfinbook.ui.user.Model.UserModel;
import com.ralvivik.elfinbook.ui.user.Presenter.UserPresenter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class DatabaseManager {
    /**
     * Holds the deletes gathered by the last buildAndPush run. It is cleared at the start of each
     * run, and this same list object is handed to the callback, so a receiver that keeps it will
     * see it emptied and refilled by the next push.
     */
    private ArrayList<Delete> pendingDeletes = new ArrayList<>();
    private Context context;
    private SQLiteDatabase database;
    /**
     * Volatile so that the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    private static volatile DatabaseManager instance;
    /**
     * Only the context from the very first call is kept; later calls return the existing instance
     * and ignore their argument. The outer null check skips locking once the instance exists.
     */
    public static DatabaseManager getInstance(Context context) {
        if (instance == null) {
            synchronized (DatabaseManager.class) {
                if (instance == null) {
                    instance = new DatabaseManager(context);
                }
            }
        }
        return instance;
    }
    private DatabaseManager(Context context) {
        this.context = context;
        // Opens the file in private mode, creating it if absent; this handle stays in use until
        // initialize replaces it.
        this.database = context.openOrCreateDatabase(AppConstants.dbName, Context.MODE_PRIVATE, null);
    }
    public interface PushCallback {
        /**
         * insertPaperCount is the number of papers with no rowId. updatePaperCount receives the
         * size of getPapersToUpload, not the number of papers marked for update.
         */
        void onPushReady(ArrayList<Delete> deletes, String json, Map<String, Map>dataMaps,int insertPaperCount,int updatePaperCount);
    }


    public interface UploadCallback {
    }
    /**
     * "_" followed by three random uppercase letters.
     */
    public static String randomTag() {
        String str  = "";
        for (int count = 0; count < 3; count++) {
            // Math.random() * 26 gives 0 up to just under 26, so adding 65 and casting yields
            // codes 65 to 90, the letters A to Z; for example 0.5 gives 78, which is N.
            str += ((char)(Math.random() * 26 + 65));
        }
        return "_"+str;
    }
    /**
     * Runs synchronously on whichever thread runs the Runnable from createPushTask. With a null
     * user it turns sync off and returns without calling the callback; otherwise it turns sync on
     * before querying.
     */
    private void buildAndPush(UserModel userModel, PushCallback pushCallback) {
        if (userModel == null) {
            AppConstants.syncEnabled = false;
            return;
        }
        AppConstants.syncEnabled = true;
        pendingDeletes.clear();
        Map<String, Map> dataMaps = new HashMap<>(3);
        // 准备增加的folders
        String addedFolderSql = String.format("select * from %1$s where rowId is null;", "folder");
        ArrayList<Folder> addedFolders = DatabaseActions.getInstance().rawQueryFolders(database, addedFolderSql);
        // 准备增加的document
        String addedDocumentSql = String.format("select * from %1$s where rowId is null and pdfEntity is null;", "document");
        ArrayList<Document> addedDocuments = DatabaseActions.getInstance().rawQueryDocuments(database, addedDocumentSql);
        // 准备增加的paper
        String addedPaperSql = String.format("select * from %1$s where rowId is null;", "paper");
        ArrayList<Paper> addedPapers = DatabaseActions.getInstance().rawQueryPapers(database, addedPaperSql);
        // 准备更新的folders
        String folderUpdateSql = String.format("select * from %1$s where mergeUpdate > 0 and rowId is not null;", "folder");
        ArrayList<Folder> foldersForUpdate = DatabaseActions.getInstance().rawQueryFolders(database, folderUpdateSql);
        // 准备更新的document
        String documentUpdateSql = String.format("select * from %1$s where mergeUpdate > 0 and rowId is not null and pdfEntity is null;", "document");
        ArrayList<Document> documentForUpdate = DatabaseActions.getInstance().rawQueryDocuments(database, documentUpdateSql);
        // 准备更新的paper
        String paperUpdateSql = String.format("select * from %1$s where mergeUpdate > 0 and rowId is not null;", "paper");
        ArrayList<Paper> papersForUpdate = DatabaseActions.getInstance().rawQueryPapers(database, paperUpdateSql);
        // 准备删除的paper
        String paperDeleteSql = String.format("select * from %1$s where tableName is 'paper' ;", "MergeDelete");
        ArrayList<Delete> paperDeletes = DatabaseActions.getInstance().queryMergeDeletes(database, paperDeleteSql);
        // 准备删除的folder
        String folderDeleteSql = String.format("select * from %1$s where tableName is 'folder' ;", "MergeDelete");
        ArrayList<Delete> folderDeletes = DatabaseActions.getInstance().queryMergeDeletes(database, folderDeleteSql);
        // 准备删除的document
        String documentDeleteSql = String.format("select * from %1$s where tableName is 'document' ;", "MergeDelete");
        ArrayList<Delete> documentDeletes = DatabaseActions.getInstance().queryMergeDeletes(database, documentDeleteSql);
        // The deletes are appended in the order paper, document, folder, which is the order the
        // callback sees.
        pendingDeletes.addAll(paperDeletes);
        pendingDeletes.addAll(documentDeletes);
        pendingDeletes.addAll(folderDeletes);
        // 创建Merge数据
        PushData pushData = new PushData();
        Map<String, Folder> foldersForStore = new HashMap<>(addedFolders.size() + foldersForUpdate.size());
        for (Folder newFolder : addedFolders) {
            foldersForStore.put(newFolder.getFolderId(), newFolder);
        }
        // Updates are put after inserts, so if one id appears in both lists the update entry wins
        // in the map, while both lists still go into the JSON.
        for (Folder folder : foldersForUpdate) {
            foldersForStore.put(folder.getFolderId(), folder);
        }
        dataMaps.put("folder", foldersForStore);
        // 这是要搜索的folder id
        String targetFolderID = "I1J115F8H6C3h9B7G0A7a7";
        boolean currentFolderExists =  foldersForStore.containsKey(targetFolderID);
        // 这里打印查看是否存在
        Logger.d("contains the target folder:" + currentFolderExists);


        PushFolderData folderData = new PushFolderData();
        folderData.setInsert(addedFolders);
        folderData.setUpdate(foldersForUpdate);
        folderData.setDelete(folderDeletes);
        Map<String, Paper> papersForStore = new HashMap<>(addedPapers.size() + papersForUpdate.size());
        for (Paper newFolder : addedPapers) {
            papersForStore.put(newFolder.getPaperId(), newFolder);
        }
        for (Paper folder : papersForUpdate) {
            papersForStore.put(folder.getPaperId(), folder);
        }
        dataMaps.put("paper", papersForStore);
        PushPaperData paperData = new PushPaperData();
        paperData.setDelete(paperDeletes);
        paperData.setInsert(addedPapers);
        paperData.setUpdate(papersForUpdate);
        Map<String, Document> documentsForStore = new HashMap<>(addedDocuments.size() + documentForUpdate.size());
        for (Document newFolder : addedDocuments) {
            documentsForStore.put(newFolder.getDocId(), newFolder);
        }
        for (Document folder : documentForUpdate) {
            documentsForStore.put(folder.getDocId(), folder);
        }
        dataMaps.put("document", documentsForStore);
        PushDocumentData documentData = new PushDocumentData();
        documentData.setDelete(documentDeletes);
        documentData.setInsert(addedDocuments);
        documentData.setUpdate(documentForUpdate);
        pushData.setFolder(folderData);
        pushData.setPaper(paperData);
        pushData.setDocument(documentData);
        // Gson serializes the whole PushData tree, with insert, update and delete lists for each
        // of folder, paper and document.
        String jsonExport = new Gson().toJson(pushData);

        // This separate query selects papers whose syncStatus is not 2, 3 or 5, which is a
        // different set from addedPapers.
        List<Paper> papersUploadList = getPapersToUpload();
        pushCallback.onPushReady(pendingDeletes, jsonExport, dataMaps,addedPapers.size(),papersUploadList.size());
    }

    public void execSql(String sql) {
        // The statement is logged and then run as given, with no bound arguments, so callers must
        // build the full SQL text themselves.
        Logger.e("[DataBaseAction]", "执行数据库语句:" + sql);
        database.execSQL(sql);
    }
    public SQLiteDatabase getDatabase() {
        return database;
    }
    /**
     * Puts a random uppercase letter before each digit of the current time in seconds,
     * then appends the given id and "A".
     */
    public String generateId(String folderId) {
        String newId = "";
        long longTime = (System.currentTimeMillis() / 1000);
        String timeSting = "" + longTime;
        // split("") breaks the digits into one-character strings, and the isEmpty check skips a
        // leading empty element if one appears. For a time of 12 seconds the result could be Q1B2,
        // followed by folderId and then A.
        String[] split = timeSting.split("");
        if (split != null) {
            String addedStr = "";
            for (int i = 0; i < split.length; i++) {
                if (split[i].isEmpty()) {
                    continue;
                }
                String first = "" + ((char) (Math.random() * 26 + 65));
                first += split[i];
                addedStr += first;
            }
            addedStr += folderId;
            addedStr += "A";
            newId = addedStr;
        }
        return newId;
    }

    /**
     * @return 返回删除的数量
     */
    public int countRows() {
        // Delegates to DatabaseActions using the current database handle.
        return DatabaseActions.getInstance().countMergeDeletes(database);
    }
    public List<Paper> getUnsyncedPapers() {
        // Selects every paper row whose syncStatus equals 1.
        String sql = new StringBuilder()
                .append(String.format("select * from %1$s where syncStatus == ", "paper"))
                .append(1)
                .append(";")
                .toString();
        return DatabaseActions.getInstance().rawQueryPapers(database,sql);
    }
    public ArrayList<Paper> getPapersToUpload() {
        // The built statement is select * from paper where syncStatus != 2 and syncStatus != 3 and
        // syncStatus != 5; so rows with any other status, including 1, are returned.
        List<Integer> excludedStatuses = Arrays.asList(3, 5);
        StringBuilder sqlBuilder = new StringBuilder(String.format("select * from %1$s where syncStatus != ", "paper"));
        sqlBuilder.append(2);
        for (Integer status : excludedStatuses) {
            sqlBuilder.append(" and syncStatus != ").append(status);
        }
        String sql = sqlBuilder.append(";").toString();
        ArrayList<Paper> papers = DatabaseActions.getInstance().rawQueryPapers(database,sql);
        Log.d("上传图片","papersSize:"+papers.size());
        return papers;
    }
    public Runnable createPushTask(UserModel userModel, PushCallback pushCallback, UploadCallback uploadCallback) {
        // The task only captures its arguments; nothing is read from the database until the
        // Runnable runs.
        return () -> buildAndPush(userModel, pushCallback);
    }
    public Runnable createUploadTask(String userID, UserPresenter userPresenter, UserModel userModel, String fileName, int synStatus, int width, String extra, boolean resizeOriginal) {
        // Forwards to the presenter with the stored context, reordering the arguments so that
        // userID comes after width.
        return userPresenter.createUploadTask(context, userModel, fileName, synStatus, width, userID, extra, resizeOriginal);
    }
    /**
     * @param clearDate 输入时间格式：System.currentTimeMillis()
     */
    public int countDocumentsSince(long clearDate) {
        String sql = "SELECT * FROM document WHERE createTime>= ?;";
        // The argument is in milliseconds but createTime is compared in seconds; for example
        // 1500000 ms becomes 1500.
        long pdfCreate =  (clearDate / 1000);
        try (Cursor cursor = database.rawQuery(sql, new String[]{String.valueOf(pdfCreate)})) {
            // Counts the rows by the cursor size. Any exception yields 0, and try-with-resources
            // closes the cursor either way.
            return cursor.getCount();
        } catch (Exception e) {
            return 0;
        }
    }

    public ArrayList<Document> getAllDocuments() {
        String sql = String.format("select * from %1$s ;", "document");
        return DatabaseActions.getInstance().rawQueryDocuments(database,sql);
    }

    public ArrayList<Folder> getAllFolders() {
        String sql = String.format("select * from %1$s ;", "folder");
        return DatabaseActions.getInstance().rawQueryFolders(database,sql);
    }

    public LinkedList<String> getImagePaths() {
        // Reads only the imagePath column, and only from rows where it is not null.
        String sql = String.format("SELECT imagePath FROM %s WHERE imagePath NOT NULL;", "paper");
        return DatabaseActions.getInstance().queryPaperPaths(database, sql);
    }
    public ArrayList<Paper> getAllPapers(){
        String sql = String.format("select * from %1$s ;", "paper");
        return DatabaseActions.getInstance().rawQueryPapers(database, sql);
    }

    public void initialize(SQLiteDatabase db, DocumentStore.FolderCallback folderCallback) {
        // Replaces the handle opened in the constructor, so every later query uses db. It then
        // asks DocumentStore to load with its flag set to true.
        this.database = db;
        DocumentStore.getInstance().loadDatabase(true, folderCallback);
    }


}
