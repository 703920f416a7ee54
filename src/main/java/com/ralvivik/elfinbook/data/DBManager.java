/*
 * Keeps a Realm store of folders, documents and pages (EBFolder, EBDocument, EBPaper) in step with
 * a matching directory tree of images on disk. Every record is found by its path string, and
 * children are found by querying "parentFolder.path" or "parentDoc.path". The create, move and
 * rename methods therefore build a child path as parent path + separator + name and must rewrite
 * whole subtrees when a path changes. Most writes run in executeTransactionAsync and report
 * through the listener interfaces at the end, while the checks and lookups open a short
 * synchronous transaction on the calling thread's default Realm and return directly. A final group
 * walks the tree to export every page as a JPEG, and another fills the static imgList with file
 * paths.
 */
package com.ralvivik.elfinbook.data;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Log;

import com.ralvivik.AppConfig;
import com.ralvivik.EApp;
import com.ralvivik.elfinbook.R;
import com.ralvivik.elfinbook.settings.AppSettings;
import com.ralvivik.elfinbook.sqlite.FileNameGenerator;
import com.ralvivik.elfinbook.tools.DateNameUtil;
import com.ralvivik.elfinbook.tools.DebugLog;
import com.ralvivik.elfinbook.tools.ImageOptions;
import com.ralvivik.elfinbook.tools.ListUtil;
import com.ralvivik.elfinbook.tools.StringUtils;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmResults;
import io.realm.Sort;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class DBManager {

    /**
     * Static list of file paths filled by getImgs and cleared at the start of each selectAllImage
     * call; being static, it is shared by every caller and every thread.
     */
    static ArrayList<String> imgList = new ArrayList<>();
    //建立文件夹
    public static void createFloder(final String name, final String parentPath,final int level, final long time,
                                    final OnSaveListener onDataListener){
       // This instance only starts the async transaction; execute receives its own background
       // Realm, so every record is looked up inside execute by path rather than passed in.
       Realm realm = Realm.getDefaultInstance();

        realm.executeTransactionAsync(new Realm.Transaction(){
            @Override
            public void execute(Realm realm) {

                // The parent is looked up by exact path and is null when no stored folder has that
                // path; the new folder then gets a null parent and is added to no subFolders list.
                EBFolder ebFolder2 = realm.where(EBFolder.class).equalTo("path",parentPath).findFirst();
                Log.d("类型", "parentPath2=" + parentPath);

                EBFolder ebFolder = realm.createObject(EBFolder.class);
                ebFolder.setName(name);
                // The path is parentPath + separator + name, for example "/root/A" and "B" give
                // "/root/A/B"; later queries find this folder's children through this exact
                // string, so it must match the directory made below.
                ebFolder.setPath(parentPath + File.separator + name);
                ebFolder.setLevel(level);
                ebFolder.setCreateTime(time);
                ebFolder.setUpdateTime(time);
                // Both sides of the relation are set: the child's parentFolder link here, and the
                // parent's subFolders list just below; every parentFolder.path query in this class
                // depends on the link.
                ebFolder.setParentFolder(ebFolder2);
                ebFolder.setDocs(new RealmList<EBDocument>());
                // This is skipped when the parent has no subFolders list, so the relation then
                // exists only through the child's parentFolder link.
                if (ebFolder2 != null && ebFolder2.getSubFolders() != null) {
                    ebFolder2.getSubFolders().add(ebFolder);
                }
                // mkdirs also creates any missing parent directories; the directory is made during
                // execute, before the records are committed.
                File file = new File(parentPath + File.separator + name);
                if (!file.exists()) {
                    file.mkdirs();
                }
            }
        },new Realm.Transaction.OnSuccess(){

            @Override
            public void onSuccess() {
                // Realm runs this on the calling thread after the commit and hands back the same
                // path that was stored on the folder.
                onDataListener.onSuccess(parentPath + File.separator + name);
            }

        },new Realm.Transaction.OnError(){

            @Override
            public void onError(Throwable error) {
                Log.d("--创建文件夹",""+error.toString());
                // Any exception thrown inside execute, including a runtime one, cancels the whole
                // transaction and ends up here.
                onDataListener.onError();
            }
        });


    }


    //添加文件
    public static void addDocumentloder(final String parentPath, final ArrayList<EBPaper> paperPaths, final long time,
                                        final OnSaveListener onSaveListener){

        // The document name is the formatted timestamp and is also its directory name, so two
        // documents created in one folder with the same formatted time get the same path.
        final String dateName = DateNameUtil.formatDate(time);
        Realm realm = Realm.getDefaultInstance();

        realm.executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                // getDocs is called on this folder without a null check below, so parentPath must
                // name a stored folder; otherwise execute throws and onError runs.
                EBFolder ebFolder = realm.where(EBFolder.class).equalTo("path",parentPath).findFirst();
                EBDocument ebDocument = realm.createObject(EBDocument.class);
                ebDocument.setParentFolder(ebFolder);
                ebDocument.setName(dateName);
                String docPath = parentPath+File.separator+dateName;
                ebDocument.setPath(docPath);
                ebDocument.setUpdateTime(time);
                ebDocument.setCreateTime(time);

                // The level is set only when the folder has a docs list; a folder level of 0 gives
                // 1 and a level of 2 gives 3.
                if(ebFolder.getDocs() != null) {
                    ebFolder.getDocs().add(ebDocument);
                    int temp = ebFolder.getLevel();
                    if (temp == 0) {
                        temp = 1;
                    } else {
                        temp = temp + 1;
                    }
                    ebDocument.setLevel(temp);
                }
                File file = new File(docPath);
                if (!file.exists()) {
                    file.mkdirs();
                }
                // The passed-in pages are only read: a new managed EBPaper is created for each,
                // with index equal to its list position 0..n-1, and that index sets the page
                // order.
                RealmList<EBPaper> paperList = new RealmList<>();
                for (int index = 0; index < paperPaths.size(); index++) {
                    EBPaper  paper = paperPaths.get(index);
                    EBPaper e = realm.createObject(EBPaper.class);
                    e.setName(paper.getName());
                    e.setPath(paper.getPath());
                    e.setCreateTime(paper.getCreateTime());
                    e.setIndex(index);
                    e.setParentDoc(ebDocument);
                    paperList.add(e);
                }
                ebDocument.setPapers(paperList);
            }
        },new Realm.Transaction.OnSuccess(){

            @Override
            public void onSuccess() {
                // Reports parentPath + separator + date name, the same path that was stored on the
                // document.
                onSaveListener.onSuccess(parentPath+File.separator+dateName);
            }
        },new Realm.Transaction.OnError(){

            @Override
            public void onError(Throwable error) {
                onSaveListener.onError();
                DebugLog.log("---添加错误",error.toString());

            }
        });

    }

    /**
     * Creates a received document with a caller-given name and the current time, and attaches new
     * share-info records (an EBRecievedFile holding an EBPhoneNumber). Unlike the timestamp
     * overload, it tolerates a missing folder: the document is then created with no parent and no
     * level.
     */
    public static void addDocumentloder(final String parentPath,final String name, final ArrayList<EBPaper> paperPaths,
                                        final String nickName, final String phone,
                                        final OnSaveListener onSaveListener){
        DebugLog.log("-----parentPath",""+parentPath);
        DebugLog.log("-----name",""+name);
      // The time is taken once, before the transaction, so the create time and update time are
      // equal.
      final long time = System.currentTimeMillis();
        Realm realm = Realm.getDefaultInstance();

        realm.executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                EBFolder ebFolder = realm.where(EBFolder.class).equalTo("path",parentPath).findFirst();
                // New share-info and phone records are created on every call, even when a record
                // with the same phone number already exists.
                EBRecievedFile ebShareInfo = realm.createObject(EBRecievedFile.class);
                EBPhoneNumber ebPhoneNumber = realm.createObject(EBPhoneNumber.class);
                ebPhoneNumber.setPhone(phone);
                ebShareInfo.setNickname(nickName);
                ebShareInfo.setPhone(ebPhoneNumber);
                EBDocument ebDocument = realm.createObject(EBDocument.class);
                ebDocument.setEbShareInfo(ebShareInfo);
                ebDocument.setParentFolder(ebFolder);
                // With no folder, the document still gets a path under parentPath, but
                // parentFolder.path queries such as selectFolder will not list it.
                if(ebFolder!=null){

                    if(ebFolder.getDocs()!=null){
                        ebFolder.getDocs().add(ebDocument);
                    }
                    int temp = ebFolder.getLevel();
                    if (temp == 0) {
                        temp = 1;
                    } else {
                        temp = temp + 1;
                    }

                    ebDocument.setLevel(temp);

                }

                ebDocument.setName(name);
                String docPath = parentPath+File.separator+name;
                ebDocument.setPath(docPath);
                ebDocument.setUpdateTime(time);
                ebDocument.setCreateTime(time);
                File file = new File(docPath);
                if (!file.exists()) {
                    file.mkdirs();
                }
                // The page order is fixed by the order of paperPaths, exactly as in the timestamp
                // overload.
                RealmList<EBPaper> paperList = new RealmList<>();
                for (int index = 0; index < paperPaths.size(); index++) {
                    EBPaper x = paperPaths.get(index);
                    EBPaper e = realm.createObject(EBPaper.class);
                    e.setName(x.getName());
                    e.setPath(x.getPath());
                    e.setCreateTime(x.getCreateTime());
                    e.setIndex(index);
                    e.setParentDoc(ebDocument);
                    paperList.add(e);
                }
                ebDocument.setPapers(paperList);
                Log.d("test",ebDocument.getPath());

            }
        },new Realm.Transaction.OnSuccess(){

            @Override
            public void onSuccess() {
                onSaveListener.onSuccess(parentPath+File.separator+name);
            }
        },new Realm.Transaction.OnError(){

            @Override
            public void onError(Throwable error) {

                onSaveListener.onError();
                DebugLog.log("---添加错误",error.toString());

            }
        });

    }
    /**
     * Creates a plain named document under parentPath at the current time, with no share info, and
     * tolerates a missing folder. The directory is made after the records, but all of execute
     * commits as one transaction.
     */
    public static void addDocumentloder(final String parentPath,final String name, final ArrayList<EBPaper>
                                                paperPaths,      final OnSaveListener onSaveListener){

        final long time = System.currentTimeMillis();
        Realm realm = Realm.getDefaultInstance();

        realm.executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                EBFolder ebFolder = realm.where(EBFolder.class).equalTo("path",parentPath).findFirst();
                EBDocument ebDocument = realm.createObject(EBDocument.class);
                ebDocument.setName(name);
                ebDocument.setPath(parentPath + File.separator + name);
                ebDocument.setUpdateTime(time);
                ebDocument.setCreateTime(time);
                ebDocument.setParentFolder(ebFolder);
                if(ebFolder!=null){

                    if(ebFolder.getDocs()!=null){
                        ebFolder.getDocs().add(ebDocument);
                    }
                    int temp = ebFolder.getLevel();
                    if (temp == 0) {
                        temp = 1;
                    } else {
                        temp = temp + 1;
                    }


                    ebDocument.setLevel(temp);
                }


                RealmList<EBPaper> paperList = new RealmList<>();

                for (int index = 0; index < paperPaths.size(); index++) {
                    EBPaper x = paperPaths.get(index);
                    EBPaper e = realm.createObject(EBPaper.class);
                    e.setName(x.getName());
                    e.setPath(x.getPath());
                    e.setCreateTime(x.getCreateTime());
                    e.setIndex(index);
                    e.setParentDoc(ebDocument);
                    paperList.add(e);
                }

                ebDocument.setPapers(paperList);


                File file = new File(parentPath + File.separator + name);
                if (!file.exists()) {
                    file.mkdirs();
                }
            }
        },new Realm.Transaction.OnSuccess(){

            @Override
            public void onSuccess() {
                onSaveListener.onSuccess(parentPath+File.separator+name);
            }
        },new Realm.Transaction.OnError(){

            @Override
            public void onError(Throwable error) {

                onSaveListener.onError();

            }
        });
    }

    //文档里面添加文件
    public static void addPagerToDoc(final String path, final ArrayList<EBPaper>
            paperPaths,              final OnSaveListener onSaveListener){
        // Appends pages to an existing document while keeping its current pages and their order in
        // front.
        Realm realm = Realm.getDefaultInstance();

        realm.executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                // The target document is found by exact path; setUpdateTime below runs without a
                // null check, so the path must exist.
                EBDocument ebDoc = realm.where(EBDocument.class).equalTo("path", path).findFirst();

                RealmList<EBPaper> paperList = new RealmList<>();
                // The existing pages are read in index order and copied into the new list first,
                // so the appended pages follow them.
                RealmResults<EBPaper> ebPapers = realm.where(EBPaper.class).equalTo("parentDoc.path", path)

                        .findAllSorted("index");

                paperList.addAll(ebPapers);
                // New pages are numbered after the existing ones; for example, 3 existing pages
                // and 2 new pages give the new pages indexes 3 and 4.
                int existingCount = ebPapers.size();
                for (int index = 0; index < paperPaths.size(); index++) {
                    EBPaper x = paperPaths.get(index);
                    EBPaper e = realm.createObject(EBPaper.class);
                    e.setName(x.getName());
                    e.setPath(x.getPath());
                    e.setCreateTime(x.getCreateTime());
                    e.setIndex(existingCount + index);
                    e.setParentDoc(ebDoc);
                    paperList.add(e);

                    // This uses the document path, not the page's own path, and runs once per new
                    // page; only the first pass can create anything.
                    File file = new File(path);
                    if (!file.exists()) {
                        file.mkdirs();
                    }

                }
                ebDoc.setUpdateTime(System.currentTimeMillis());
                // The list is cleared and then replaced with the combined list, so the stored
                // order is the old pages by index followed by the new ones.
                ebDoc.setPapers(null);
                ebDoc.setPapers(paperList);

            }

        },new Realm.Transaction.OnSuccess(){

            @Override
            public void onSuccess() {
                // Success reports an empty string, so callers get no path back from this method.
                onSaveListener.onSuccess("");
            }
        },new Realm.Transaction.OnError(){

            @Override
            public void onError(Throwable error) {
                Log.d("写入文档",""+error.toString());
                onSaveListener.onError();

            }
        });
    }



    /**
     * Passes every document whose path starts with the given string to onFinish as the second
     * argument, with null folders, sorted newest first by "creatTime". Documents in nested folders
     * below it are included. The transaction wraps only the query, and the returned results remain
     * live on this thread's Realm.
     */
    public static void selectShareDoc(String path,final OnDataListener mListener){

        // An empty path is reported through onError instead of being queried.
        if(StringUtils.isEmpty(path) || mListener == null){
            mListener.onError();
            return;
        }
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        // beginsWith is a plain string prefix test, so "/root/A" also matches documents under
        // "/root/AB".
        RealmResults<EBDocument> docs = realm.where(EBDocument.class).beginsWith("path", path)
                .findAll()
                .sort("creatTime", Sort.DESCENDING);
        realm.commitTransaction();
        mListener.onFinish(null,docs);
    }


//查询文件夹
    public static void selectFolder(String path,final OnDataListener mListener){

        // The sort field follows the user setting: the stored "creatTime" field for creation
        // order, otherwise "updateTime".
        String field = "";
        if(AppSettings.isSortByCreate()){
            field = "creatTime";
        }else{
            field = "updateTime";
        }

        // The direction also comes from AppSettings and applies to both the folder list and the
        // document list.
        Sort sort;
        if(AppSettings.isAscending()){
            sort = Sort.ASCENDING;
        }else{
            sort = Sort.DESCENDING;
        }

        if(StringUtils.isEmpty(path) || mListener ==null){
            mListener.onError();
            return;
        }
        Realm realm = Realm.getDefaultInstance();
        // A transaction wraps the queries only while the AppSettings flag reads false; the first
        // call commits and then sets the flag to true, so later calls query with no transaction at
        // all.
        if(!AppSettings.isTransactionOpen()){
            realm.beginTransaction();
        }

        // Only direct children are listed, found through their parentFolder link rather than the
        // folder's subFolders list, so a record without that link does not appear.
        RealmResults<EBFolder> ebFolders = realm.where(EBFolder.class).equalTo("parentFolder.path", path)
                .findAll()
                .sort(field,sort);
        RealmResults<EBDocument> ebDocuments = realm.where(EBDocument.class).equalTo("parentFolder.path", path)
                .findAll()
                .sort(field,sort);

        if(!AppSettings.isTransactionOpen()) {
            realm.commitTransaction();
            AppSettings.setTransactionOpen(true);
        }
        // Both result sets are live and belong to this thread's default Realm, so they update as
        // the store changes.
        mListener.onFinish(ebFolders,ebDocuments);
    }

//查询出path路径下的所有文件
    public static RealmResults<EBFolder>  selectFoldersByParentPath(String path){
        // Returns the direct child folders of path, unsorted; the results stay tied to this
        // thread's Realm after the commit.
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        RealmResults<EBFolder> ebFolders = realm.where(EBFolder.class).equalTo("parentFolder.path", path)
                .findAll();
        realm.commitTransaction();
        return ebFolders;
    }
//通过文件夹的存储路径查找文件夹
    public static EBFolder selectFolder(String path){
        // Returns the folder whose path equals the argument exactly, or null when there is none.
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        EBFolder ebFolder = realm.where(EBFolder.class).equalTo("path",path)
                .findFirst();
        realm.commitTransaction();
        return ebFolder;
    }

    /**
     * Writes, despite being a lookup: it stores the OCR text on the page whose path matches,
     * inside a synchronous transaction. The page must exist, because the setter is called without
     * a null check.
     */
    public static void selectPaper(String path,String OCRResult){
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        EBPaper ebPaper = realm.where(EBPaper.class).equalTo("path",path).findFirst();
        ebPaper.setOCRResult(OCRResult);
        realm.commitTransaction();
    }
//是否存在指定路径的文档
    public static boolean hasDoc(String path){
        // Returns true only when a document's stored path equals the argument exactly.
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        EBDocument ebDocument = realm.where(EBDocument.class).equalTo("path", path).findFirst();
        realm.commitTransaction();
        return ebDocument!=null;
    }
//删除文档中的文件
    public static void delPaper(String paperPath,String docPath){
        // Removes one page's image file and record, then either deletes the document or renumbers
        // the pages that remain.
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        EBPaper delePaper = realm.where(EBPaper.class).equalTo("path",paperPath).findFirst();
        // This page set of the document decides, further down, between deleting the document and
        // renumbering its pages.
        RealmResults<EBPaper> ebPapers = realm.where(EBPaper.class).equalTo("parentDoc.path", docPath).findAll();
        EBDocument ebDocument = realm.where(EBDocument.class).equalTo("path",docPath).findFirst();
        // The paper must exist, since its path is read without a null check; the image file is
        // removed before the record.
        File file = new File(delePaper.getPath());
        if(file.exists()){
            file.delete();
        }
        delePaper.deleteFromRealm();

        // When the page set is empty, the document record is removed; otherwise the pages are
        // re-read in index order and renumbered from 0, so indexes 0, 2, 3 after deleting 1 become
        // 0, 1, 2.
        if(ebPapers.size()<1){
            ebDocument.deleteFromRealm();
        }else{
            ebPapers = realm.where(EBPaper.class).equalTo("parentDoc.path", docPath).findAllSorted("index");
            RealmList<EBPaper> realmList = new RealmList<>();
            for (int i = 0; i < ebPapers.size(); i++) {
                EBPaper ebPaper = ebPapers.get(i);
                ebPaper.setIndex(i);
                realmList.add(ebPaper);
            }
            ebDocument.setPapers(realmList);
        }
        realm.commitTransaction();
    }

    /**
     * Deletes a batch of pages from the document at path, removing each record and file. The
     * document's remaining pages are then renumbered from 0, and the document record is deleted if
     * none are left. The result is reported through OnMoveListener.
     */
    public static void delPaer(final ArrayList<String> deleList, final String path, final OnMoveListener listener){
        Realm realm = Realm.getDefaultInstance();
        realm.executeTransactionAsync(new Realm.Transaction(){

            @Override
            public void execute(Realm realm) {
                for (String s : deleList) {
                    // Every listed path must match a stored page, or deleteFromRealm throws and
                    // the whole batch is rolled back; image files already deleted by then stay
                    // deleted.
                    EBPaper delePaper = realm.where(EBPaper.class).equalTo("path", s).findFirst();
                    delePaper.deleteFromRealm();

                    File file = new File(s);
                    if (file.exists()) {
                        file.delete();
                    }

                }


                EBDocument ebDocument = realm.where(EBDocument.class).equalTo("path", path).findFirst();
                // Only the surviving pages come back here, in their old index order; for example,
                // with pages 0 to 3 and pages 1 and 2 deleted, the other two are renumbered 0 and
                // 1.
                RealmResults<EBPaper> realmResults = realm.where(EBPaper.class).equalTo("parentDoc.path", path).findAllSorted("index");
                RealmList<EBPaper> realmList = new RealmList<>();
                for (int i = 0; i < realmResults.size(); i++) {
                    EBPaper ebPaper = realmResults.get(i);
                    ebPaper.setIndex(i);
                    realmList.add(ebPaper);
                }
                ebDocument.setPapers(realmList);
                // An emptied document is removed only after its list is rebuilt; its directory on
                // disk is not touched here.
                if(ebDocument.getPapers()==null || ebDocument.getPapers().size() < 1){
                    ebDocument.deleteFromRealm();
                }
            }
    },new Realm.Transaction.OnSuccess(){

            @Override
            public void onSuccess() {
                listener.onSuccess();
            }
        },new Realm.Transaction.OnError(){

            @Override
            public void onError(Throwable error) {
                listener.onError();

            }
        });

    }


    //合并文档
    public static void mergeDocument(final ArrayList<String> selectFolder,final OnDataListener mListener){

        // Merges the selected documents into a new one beside the first selected document, moving
        // their images into the new directory and deleting the old records.
        Realm realm = Realm.getDefaultInstance();
        realm.executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                // The first selected path is the anchor and supplies the parent folder and share
                // info; with an empty list or an unknown anchor, execute returns early and
                // onFinish(null, null) is still called.
                EBDocument ebDocument = null;
                if(selectFolder.size()>0){
                    ebDocument = realm.where(EBDocument.class).equalTo("path",selectFolder.get(0)).findFirst();
                }
                if(ebDocument==null){
                    return;
                }
                RealmList<EBPaper> ebPapers = new RealmList<>();
                long currentTime = System.currentTimeMillis();
                // The name is the localized "Merge" string, a dash and the formatted current time,
                // and it is also used as the new directory name.
                String mergeDocName=StringUtils.getString(EApp.getInstance().getApplicationContext(), R.string
                        .Merge)+"-"+ DateNameUtil.formatDate(currentTime);
                EBDocument mergeDoc = realm.createObject(EBDocument.class);
                mergeDoc.setParentFolder(ebDocument.getParentFolder());
                if(ebDocument.getParentFolder()!=null){
                    if(ebDocument.getParentFolder().getDocs()!=null){
                        ebDocument.getParentFolder().getDocs().add(mergeDoc);
                    }
                }
                mergeDoc.setName(mergeDocName);
                mergeDoc.setCreateTime(System.currentTimeMillis());
                mergeDoc.setEbShareInfo(ebDocument.getEbShareInfo());
                mergeDoc.setUpdateTime(System.currentTimeMillis());
                // The anchor must have a parent folder, since getParentFolder().getPath() is
                // called here without a check.
                mergeDoc.setPath(ebDocument.getParentFolder().getPath() + File.separator + mergeDocName);

                File file = new File(ebDocument.getParentFolder().getPath() + File.separator + mergeDocName);
                if(!file.exists()){
                    file.mkdirs();
                }


                // Pages are collected in selection order and then in each document's list order,
                // and each file is moved to merged path + separator + name + ".jpg"; documents
                // with 2 and 3 pages give 5 pages, indexed 0 to 4 below.
                for (int d = 0; d < selectFolder.size(); d++) {
                    String sf = selectFolder.get(d);
                    EBDocument ebDoc = realm.where(EBDocument.class).equalTo("path", sf).findFirst();
                    RealmList<EBPaper> papers = ebDoc.getPapers();
                    for (int i  = 0 ; i < papers.size(); i++) {
                        EBPaper paper = papers.get(i);
                        EBPaper paperCopy = realm.createObject(EBPaper.class);
                        String path = mergeDoc.getPath();
                        paperCopy.setName(paper.getName());
                        paperCopy.setCreateTime(paper.getCreateTime());
                        paperCopy.setParentDoc(mergeDoc);
                        paperCopy.setPath(path + File.separator + paper.getName() + ".jpg");
                        copyFile(paper.getPath(), paperCopy.getPath(), true);
                        ebPapers.add(paperCopy);
                    }
                    // File.delete removes a directory only when it is empty, which it can be now
                    // that its images have been moved out.
                    file = new File(ebDoc.getPath());
                    if (file.exists()) {
                        file.delete();
                    }



                }


                // The old pages and documents are deleted in a second pass, after every copy is
                // made, because the copy loop reads each document's page list.
                for (int d = 0; d < selectFolder.size(); d++) {
                    String sf = selectFolder.get(d);
                    EBDocument ebDoc = realm.where(EBDocument.class).equalTo("path", sf).findFirst();
                    RealmList<EBPaper> papers = ebDoc.getPapers();
                    for (int i  = 0 ; i < papers.size(); i++) {
                        EBPaper paper = papers.get(i);
                        paper.deleteFromRealm();
                    }
                    ebDoc.deleteFromRealm();
                }
                            for (int i = 0; i < ebPapers.size(); i++) {
                                EBPaper paperCopy = ebPapers.get(i);
                                paperCopy.setIndex(i);
                                DebugLog.log("--合并文档","name: "+paperCopy.getName()+"-- path: "+paperCopy.getPath());
                            }
                            mergeDoc.setPapers(ebPapers);
                            // deleteFile removes each listed directory along with anything still
                            // inside it.
                            for (int i = 0; i < selectFolder.size() - 1; i++) {
                                File delefile = new File(selectFolder.get(i));
                                deleteFile(delefile);
                            }

                        }
        },new Realm.Transaction.OnSuccess(){

            @Override
            public void onSuccess() {
                mListener.onFinish(null,null);
            }
        },new Realm.Transaction.OnError(){

            @Override
            public void onError(Throwable error) {
                Log.d("合并文档",""+error.toString());
                mListener.onError();

            }
        });


    }

    /**
     * 移动本地文件
     */
    private static void moveLocalFile(String path, ArrayList<String> pathList) {
        // Renames each listed file or directory into the target directory, keeping its last name
        // segment; nothing is renamed when the target does not exist, and rename results are not
        // checked.
        File folder = new File(path);
        if (folder.exists()) {
            for (String s : pathList) {
                File file = new File(s);
                if (file.exists()) {
                    file.renameTo(new File(folder.getPath() + File.separator + file.getName()));
                }

            }

        }

        // Afterwards, the stored page paths under the target are rewritten to match, whether or
        // not the renames ran.
        alterPathPaperByMove(path);
    }


    /**
     * 移动本地文件中修改文档中图片的路径
     */
    private static void alterPathPaperByMove(String path) {
        Realm realm = Realm.getDefaultInstance();
        // Child folders are visited first through recursion, so documents at every depth under
        // path are reached.
        RealmResults<EBFolder> folders = realm.where(EBFolder.class).equalTo("parentFolder.path", path).findAll();
        for ( EBFolder folder : folders) {
            alterPathPaperByMove(folder.getPath());
        }
        RealmResults<EBDocument> docs = realm.where(EBDocument.class).equalTo("parentFolder.path", path).findAll();
        for (EBDocument doc : docs) {
            RealmResults<EBPaper> papers = realm.where(EBPaper.class).equalTo("parentDoc.path", doc.getPath()).findAll();
            for (EBPaper paper : papers) {
                // The expected page path is document path + separator + page name + ".jpg"; the
                // file is moved only when the stored path differs, and then the record is updated.
                // For example, document "/r/B/D1" with page "p1" gives "/r/B/D1/p1.jpg".
                String newPath = doc.getPath() + File.separator + paper.getName() + ".jpg";
                if(!newPath.equals(paper.getPath())){
                    copyFile(paper.getPath(), newPath, true);
                }
                paper.setPath(newPath);
                DebugLog.log("---移动文档n",newPath);
                DebugLog.log("---移动文档o",paper.getPath());
            }
        }
    }

    /**
     * Moves folders (TYPE_FOLDER) or documents (TYPE_DOCUMENT) into the folder at path. It
     * rewrites the stored paths of everything moved and then moves the files on disk. A missing
     * target or an empty list throws, which aborts the transaction and calls onError.
     */
    public static void moveFile( final String path, final ArrayList<String> pathList, final int type,final OnMoveListener
            onMoveListener) {
            Realm realm = Realm.getDefaultInstance();
                realm.executeTransactionAsync(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        EBFolder ebFolder = realm.where(EBFolder.class).equalTo("path", path).findFirst();
                        if(ebFolder == null || pathList == null || pathList.size() < 1){
                            throw new IllegalArgumentException("no target folder or nothing to move");
                        }
                        RealmList<EBFolder> subs = ebFolder.getSubFolders();
                                if(subs == null){
                                    subs = new RealmList<>();
                                }
                        DebugLog.log("------移动类型",""+type);
                                 if(type == AppConfig.TYPE_FOLDER){

                            for (String p : pathList) {
                                EBFolder sub =  realm.where(EBFolder.class).equalTo("path",p).findFirst();

                                // The new path is target path + separator + folder name; for
                                // example, moving "/r/A/X" into "/r/B" gives "/r/B/X".
                                String newFolderPath = ebFolder.getPath()+ File.separator + sub
                                        .getName();

                                // A moved folder sits one level below its new parent, e.g. parent
                                // level 2 gives 3. It is set before setSubs, which derives the
                                // descendants' levels from it.
                                sub.setLevel(ebFolder.getLevel()+1);

                                // setSubs runs while sub still has its old path, because it finds
                                // the children by that old parentFolder.path; the sub's own path
                                // is replaced only on the next lines.
                                setSubs(realm,sub,sub.getPath(),newFolderPath);

                                sub.setParentFolder(ebFolder);
                                sub.setPath(newFolderPath);
                                subs.add(sub);

                            }
                        }else if(type == AppConfig.TYPE_DOCUMENT){
                                     RealmList<EBDocument> docs = ebFolder.getDocs();
                                     if(docs == null){
                                         docs = new RealmList<EBDocument>();
                                     }
                                     for (String p : pathList) {
                                         // Each listed document must exist; it is re-pointed at
                                         // the target, and its path becomes target + separator +
                                         // document name.
                                         EBDocument doc = realm.where(EBDocument.class).equalTo("path", p).findFirst();
                                         doc.setParentFolder(ebFolder);
                                         doc.setUpdateTime(System.currentTimeMillis());
                                         doc.setPath(ebFolder.getPath() + File.separator + doc.getName());
                                         Log.d("DB", "");
                                         RealmList<EBPaper> papers = doc.getPapers();
                                         for(int i = 0; i < papers.size(); i++){
                                             EBPaper paper = papers.get(i);
                                             // Page paths are set here without an extension; the
                                             // alterPathPaperByMove pass started below then sets
                                             // them to the name + ".jpg" form.
                                             paper.setPath(ebFolder.getPath() + File.separator + doc.getName() + File
                                                     .separator + paper.getName());
                                         }
                                         docs.add(doc);
                                     }
                        }

                        // 移动本地文件
                        moveLocalFile(path, pathList);
                    }
                },new Realm.Transaction.OnSuccess(){

                    @Override
                    public void onSuccess() {
                        onMoveListener.onSuccess();
                    }
                },new Realm.Transaction.OnError(){

                    @Override
                    public void onError(Throwable error) {
                        Log.d("------移动",""+error.toString());
                        onMoveListener.onError();
                    }
                });
        }


    /**
     * Moves the selected pages out of their document into a new document in the destination
     * folder. The source document is taken from the first selected page; if every one of its pages
     * is selected, its record is deleted.
     */
    public static void movePaperTOFolder(final String destopPath, final ArrayList<String> paperList,
                                         final OnMoveListener
            onMoveListener){
        Realm realm = Realm.getDefaultInstance();
        realm.executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                EBPaper paper = realm.where(EBPaper.class).equalTo("path", paperList.get(0)).findFirst();
                EBDocument doc = paper.getParentDoc();
                EBFolder floder = doc.getParentFolder();
                RealmResults<EBPaper> results = realm.where(EBPaper.class).equalTo("parentDoc.path", doc.getPath())
                        .findAll();
                RealmResults<EBDocument> documents = realm.where(EBDocument.class).equalTo("parentFolder" +
                        ".path", floder.getPath())
                        .findAll();
                // The full-selection test compares counts only, for example 4 stored pages and 4
                // selected paths; the document to delete is then found by name among its folder's
                // documents.
                if(results.size() == paperList.size()){
                    for (int i = 0; i < documents.size(); i++) {
                        EBDocument removeDoc = documents.get(i);
                        if(removeDoc.getName().equals(doc.getName())){
                            removeDoc.deleteFromRealm();
                            break;
                        }
                    }
                }
                EBFolder eb = realm.where(EBFolder.class).equalTo("path",  destopPath
                ).findFirst();
                // The new document is named by DateNameUtil.createName and stored at destination
                // path + separator + that name; the destination must exist, because its path is
                // read without a check.
                EBDocument document = realm.createObject(EBDocument.class);
                document.setParentFolder(eb);
                if (eb != null && eb.getDocs() != null) {
                    eb.getDocs().add(document);
                }


                long currentTime = System.currentTimeMillis();
                String dateName = DateNameUtil.createName();
                document.setName(dateName);
                String path = eb.getPath() + File.separator + dateName;
                document.setPath(path);
                document.setParentFolder(eb);
                document.setUpdateTime(currentTime);
                document.setCreateTime(currentTime);

                File file = new File(path);
                if (!file.exists()) {
                    file.mkdirs();
                }

                RealmList<EBPaper> ebPaperList = new RealmList<>();
                // Each page is re-fetched by its old path, given the new parent and its index in
                // selection order, and its file is moved before the stored path changes, because
                // copyFile needs the old path.
                for (int i = 0; i < paperList.size(); i++) {
                    //更新文件位置
                    paper = realm.where(EBPaper.class).equalTo("path", paperList.get(i)).findFirst();
                    paper.setParentDoc(document);
                    paper.setIndex(i);
                    String p = path + File.separator + paper.getName() + ".jpg";
                    copyFile(paper.getPath(), p, true);
                    paper.setPath(p);
                    ebPaperList.add(paper);
                }

                document.setPapers(ebPaperList);

            }

        },new Realm.Transaction.OnSuccess(){

            @Override
            public void onSuccess() {
                onMoveListener.onSuccess();
            }
        },new Realm.Transaction.OnError(){

            @Override
            public void onError(Throwable error) {
                onMoveListener.onError();
                DebugLog.log("movePaperTOFolder",error.toString());
            }
        });
    }

    /**
     * Appends the selected pages to the existing document at destopPath, after its current pages
     * and in selection order. The document that owned the first page is treated as the source. It
     * is deleted when its page list is empty or its size equals the selection size; otherwise its
     * list is rebuilt.
     */
    public static void moveToDoc(final String destopPath, final ArrayList<String> paperList, final OnMoveListener
            onMoveListener){
        Realm realm = Realm.getDefaultInstance();
        realm.executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                EBDocument realDoc = realm.where(EBDocument.class).equalTo("path", destopPath).findFirst();
                EBDocument lastDoc = null;
                // Moved pages are numbered after the existing ones; for example, 5 existing pages
                // and 2 moved pages give indexes 5 and 6.
                int desCount = realDoc.getPapers().size();
                DebugLog.log("原有 papaer",""+desCount);
                RealmList<EBPaper> papers = new RealmList<>();
                papers.addAll(realDoc.getPapers());
                for (int i = 0; i < paperList.size(); i++) {
                    EBPaper paper = realm.where(EBPaper.class).equalTo("path", paperList.get(i)).findFirst();
                    // Only the first page's parent is used as the source, so the selected pages
                    // are expected to come from one document.
                    if(i == 0){
                         lastDoc = realm.where(EBDocument.class).equalTo("path", paper.getParentDoc()
                         .getPath()).findFirst();
                         DebugLog.log("last papaer",""+lastDoc.getPapers().size());
                    }
                    String path = realDoc.getPath() + File.separator + paper.getName() + ".jpg";
                    // The file is moved into the destination directory before setPath, since
                    // copyFile reads the old stored path.
                    copyFile(paper.getPath(), path, true);
                    paper.setIndex(desCount + i);
                    paper.setParentDoc(realDoc);
                    paper.setPath(path);

                    papers.add(paper);
                }
                realDoc.setPapers(null);
                realDoc.setPapers(papers);
                realDoc.setUpdateTime(System.currentTimeMillis());
                DebugLog.log("last papaer",""+lastDoc.getPapers().size());
                // The source page list still holds the moved pages here, because setParentDoc does
                // not remove them from it, so a size equal to the selection means every page was
                // taken.
                if(lastDoc.getPapers().size()==0 || lastDoc.getPapers().size()== paperList.size()) {
                    File file = new File(lastDoc.getPath());
                    if(file.exists()){
                        file.delete();
                    }
                    lastDoc.deleteFromRealm();
                }else{
                    // Otherwise the source list is rebuilt from the pages whose parentDoc still
                    // points at it; their indexes are left as they were.
                    RealmResults<EBPaper> realmResults = realm.where(EBPaper.class).equalTo("parentDoc.path", lastDoc
                            .getPath()).findAll();
                    RealmList<EBPaper> list = new RealmList<>();
                    for (EBPaper epaper: realmResults) {
                        list.add(epaper);
                    }
                    lastDoc.setPapers(list);
                }

            }

        },new Realm.Transaction.OnSuccess(){

            @Override
            public void onSuccess() {
                onMoveListener.onSuccess();
            }
        },new Realm.Transaction.OnError(){

            @Override
            public void onError(Throwable error) {
                onMoveListener.onError();
                DebugLog.log("-----",""+error.toString());
            }
        });
    }

    /**
     * Recursively re-roots a folder's subtree. Child folders are found under oldPath, documents in
     * realmFolder get newFolderPath + separator + name, and each child folder gets a level one
     * above its parent and its new path. It must run before realmFolder's own path changes.
     */
    private static void setSubs(Realm realm,EBFolder realmFolder,String oldPath,String newFolderPath){
        RealmResults<EBFolder> folders = realm.where(EBFolder.class).equalTo("parentFolder.path",oldPath)
                .findAll();
            // Documents are found through realmFolder.getPath(), which still equals oldPath when
            // moveFile calls this method; their page paths are not changed here.
            RealmResults<EBDocument> ebDocuments = realm.where(EBDocument.class).equalTo("parentFolder.path", realmFolder.getPath()).findAll();
        for (EBDocument ebDocument : ebDocuments) {
            ebDocument.setParentFolder(realmFolder);
            ebDocument.setPath(newFolderPath + File.separator + ebDocument.getName());
        }
            RealmList<EBDocument> realmDocs = realmFolder.getDocs();
            realmFolder.setDocs(realmDocs == null ?new RealmList<EBDocument>() : realmDocs);

            // A child's path is replaced only after the recursion, since the recursion queries
            // that child's children by its current path; for example, "/r/A/X/Y" moved under
            // "/r/B" becomes "/r/B/X/Y".
            for(EBFolder folder : folders){
                String path = folder.getPath();
                String newPath = newFolderPath + File.separator+folder.getName();
                folder.setLevel(realmFolder.getLevel() +1);
                setSubs(realm,folder,path,newPath);
                folder.setParentFolder(realmFolder);
                folder.setPath(newPath);
            }
    }

        /**
         * Removes each path on disk and in the store. For folders, every folder, document and
         * paper whose path is the folder path or starts with it plus a separator is deleted. This
         * covers the subtree because
         * child paths are built as parent + separator + name. For documents, only the document and
         * the papers whose parentDoc.path equals it are deleted.
         */
        public static void delFolders(final ArrayList<String> paths, final int type, final OnMoveListener
                onMovelistener){

            Realm realm = Realm.getDefaultInstance();
                realm.executeTransactionAsync(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        // A null or empty list throws inside execute, so the transaction is
                        // dropped and onError is called.
                        if (paths == null || paths.size() < 1 ) {
                            throw new IllegalArgumentException("nothing to delete");
                        }

                        for (String path:paths){
                            // Files are removed before the records; if a later step throws, the
                            // records roll back but the deleted files stay deleted.
                            deleteFile(new File(path));
                            if(type == AppConfig.TYPE_FOLDER) {
                                // 是文件夹



                                RealmResults<EBFolder> result = realm.where(EBFolder.class)
                                        .equalTo("path", path).or()
                                        .beginsWith("path", path + File.separator).findAll();


                                // Documents and pages are matched only by path + separator as a
                                // prefix, so a sibling such as "/r/AB" is not caught by "/r/A".
                                RealmResults<EBDocument> ebDocumentRealmResults = realm.where(EBDocument.class)
                                        .beginsWith("path", path + File.separator).findAll();


                                RealmResults<EBPaper> ebPaperRealmResults = realm.where(EBPaper.class)
                                        .beginsWith("path", path + File.separator).findAll();




                                for(EBFolder ebFolder : result){

                                    ebFolder.deleteFromRealm();
                                }
                                for (EBDocument ebDocument:ebDocumentRealmResults){
                                    ebDocument.deleteFromRealm();
                                }
                                for(EBPaper ebPaper : ebPaperRealmResults){
                                    ebPaper.deleteFromRealm();
                                 }

                            }else{
                                // 是文档
                                RealmResults<EBDocument> doc = realm.where(EBDocument.class)
                                        .equalTo("path",path).findAll();

                                // Pages are deleted before their document, while their parentDoc
                                // link still resolves to this path for the query.
                                for(EBPaper ebPaper: realm.where(EBPaper.class)
                                        .equalTo("parentDoc.path", path).findAll()){
                                    ebPaper.deleteFromRealm();
                                }

                                for(EBDocument ebDocument: doc){
                                    DebugLog.log("---删除文件",ebDocument.getPath());
                                    ebDocument.deleteFromRealm();
                                    }
                            }
                        }



                    }
                },new Realm.Transaction.OnSuccess(){

                    @Override
                    public void onSuccess() {
                        onMovelistener.onSuccess();
                    }
                },new Realm.Transaction.OnError(){

                    @Override
                    public void onError(Throwable error) {
                        onMovelistener.onError();
                        Log.d("删除文件",""+error.toString());
                    }
                });



        }

        /**
         * Swaps two pages in the order. Their indexes and creation times are exchanged in the
         * store, and the indexes of the passed-in objects are swapped as well, so the caller's
         * copies match. For example, src index 1 and dst index 4 end up as 4 and 1.
         */
        public static void sortPaper(EBPaper src,EBPaper dst){

            Realm realm = Realm.getDefaultInstance();
            realm.beginTransaction();
            // Both indexes are read before any write, so the swap uses the original values.
            int srcIndex = src.getIndex();
            int dstIndex = dst.getIndex();

            EBPaper srcPaper = realm.where(EBPaper.class).equalTo("path",src.getPath()).findFirst();
            EBPaper dstPaper = realm.where(EBPaper.class).equalTo("path",dst.getPath()).findFirst();

            srcPaper.setIndex(dstIndex);
            dstPaper.setIndex(srcIndex);
            srcPaper.setCreateTime(dst.getCreateTime());
            dstPaper.setCreateTime(src.getCreateTime());
            src.setIndex(dstIndex);
            dst.setIndex(srcIndex);
            realm.commitTransaction();
        }

        /**
         * Swaps the creation times of two folders, which swaps their places in any list sorted by
         * "creatTime"; both objects are written directly, so they must belong to this thread's
         * Realm.
         */
        public static void sortFloder(EBFolder src,EBFolder dst){

            Realm realm = Realm.getDefaultInstance();
            realm.beginTransaction();
            long srcTime = src.getCreateTime();
            src.setCreateTime(dst.getCreateTime());
            dst.setCreateTime(srcTime);
            realm.commitTransaction();
        }
        /**
         * Moves src into dst's place among its siblings by shifting their creation times, so that
         * a "creatTime" sort shows the new order. It returns early when src, dst or src's parent
         * is null.
         */
        public static void reSortFolder(EBFolder src,EBFolder dst){

            if(src == null){
                return;
            }
            if(dst ==null){
                return;
            }
            EBFolder ebFolder = src.getParentFolder();
            if(ebFolder == null){
                return;
            }
            Realm realm = Realm.getDefaultInstance();
            realm.beginTransaction();
            // The siblings are read in their current time order, and their positions 0..n-1 are
            // the slots being shifted.
            RealmResults<EBFolder> subs = realm.where(EBFolder.class)
                    .equalTo("parentFolder.path", ebFolder.getPath())
                    .findAllSorted("creatTime");
            RealmList<EBFolder> ebFolders = new RealmList<>();
            // Each index stays 0 when its folder is not found among the siblings.
            int srcIndex = 0;
            int dstIndex = 0;
            for (int i = 0; i < subs.size(); i++) {
                if(subs.get(i).equals(src)){
                    srcIndex = i;
                }
                if(subs.get(i).equals(dst)){
                    dstIndex = i;
                }
                ebFolders.add(subs.get(i));
            }
            DebugLog.log("--------","src: "+srcIndex);
            DebugLog.log("--------","dst: "+dstIndex);
            DebugLog.log("--------","ebFolder: "+ebFolder.getName());
            // Moving down, the loop runs backwards so each slot reads its predecessor before that
            // slot is overwritten; with times t0 to t4 and src 1, dst 3, slots 2 and 3 take t1 and
            // t2 and src takes t3, landing at position 3.
            if(srcIndex< dstIndex){
               long temp = ebFolders.get(dstIndex).getCreateTime();
                for (int i = ebFolders.size() - 1 ; i >= 0;i--){
                    if(i>srcIndex && i <=dstIndex){
                        ebFolders.get(i).setCreateTime(ebFolders.get(i - 1).getCreateTime());
                    }else if(i == srcIndex){
                        ebFolders.get(i).setCreateTime(temp);
                    }

                    ebFolders.get(i).setParentFolder(ebFolder);

                }
            }else if(srcIndex>dstIndex){
                long temp = ebFolders.get(dstIndex).getCreateTime();


                for (int i = 0; i <ebFolders.size();i++){
                    if(i >=dstIndex && i < srcIndex){
                        ebFolders.get(i).setCreateTime(ebFolders.get(i+1).getCreateTime());
                    }else if(i == srcIndex){
                        ebFolders.get(srcIndex).setCreateTime(temp);
                    }

                    ebFolders.get(i).setParentFolder(ebFolder);
                }
            }
            // The subFolders list is set to the siblings in their order from before the shift,
            // since the list was built before the times changed.
            ebFolder.setSubFolders(ebFolders);

            realm.commitTransaction();
        }
        /**
         * Sets or clears the pinned flag of the folder at path; the folder must exist, since the
         * setter is called without a check.
         */
        public static void toTopFolder(final String path,final boolean isStick,final OnToTopListener listener){
            Realm realm = Realm.getDefaultInstance();
            realm.executeTransactionAsync(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    EBFolder ebFolder = realm.where(EBFolder.class).equalTo("path",path).findFirst();
                    ebFolder.setStick(isStick);
                }
            },new Realm.Transaction.OnSuccess(){

                @Override
                public void onSuccess() {
                    listener.onSuccess();
                }
            },new Realm.Transaction.OnError(){

                @Override
                public void onError(Throwable error) {
                    listener.onError();
                }
            });
        }
    /**
     * Sets or clears the pinned flag of the document at path; the document must exist.
     */
    public static void toTopDoc(final String path,final boolean isStick,final OnToTopListener listener){
        Realm realm = Realm.getDefaultInstance();
        realm.executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                EBDocument ebDocument = realm.where(EBDocument.class).equalTo("path",path).findFirst();
                ebDocument.setStick(isStick);
            }
        },new Realm.Transaction.OnSuccess(){

            @Override
            public void onSuccess() {
                listener.onSuccess();
            }
        },new Realm.Transaction.OnError(){

            @Override
            public void onError(Throwable error) {
                listener.onError();
            }
        });
    }
        /**
         * Renames a folder, whose new path is parent path + separator + newName. The directory is
         * renamed on disk, and then alterSub rewrites the stored paths of the folder and every
         * descendant. The folder must have a parent.
         */
        public static void alterFolder(final String path, final String newName, final OnMoveListener listener){
            Realm realm = Realm.getDefaultInstance();
            realm.executeTransactionAsync(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    EBFolder ebFolder = realm.where(EBFolder.class)
                            .equalTo("path",path)
                            .findFirst();
                    ebFolder.setName(newName);
                    ebFolder.setUpdateTime(System.currentTimeMillis());
                    // The name is changed before the path; for example, "/r/A" renamed to "Z" gets
                    // "/r/Z".
                    String newCurrentPath = ebFolder.getParentFolder().getPath() + File.separator + newName;
                    File file = new File(path);
                    if(file.exists()){
                       // The rename result is only logged; the stored paths change whether or not
                       // it worked.
                       boolean temp = file.renameTo(new File(newCurrentPath));
                        DebugLog.log("---修改文件夹名",""+temp);
                    }

                    // alterSub is given the old path, because it finds the folder and its children
                    // by the paths that are still stored.
                    alterSub(realm,path,newCurrentPath);
                }
            },new Realm.Transaction.OnSuccess(){

                @Override
                public void onSuccess() {
                    listener.onSuccess();
                }
            },new Realm.Transaction.OnError(){

                @Override
                public void onError(Throwable error) {
                    listener.onError();
                    DebugLog.log("修改失败",error.toString());
                }
            });
        }

    /**
     * Recursively moves stored paths from preCurrentPath to newCurrentPath. Child folders are
     * handled first, then documents with their pages, and the folder itself last, because each
     * step queries by paths that have not changed yet.
     */
    private static void alterSub(Realm realm, String preCurrentPath, String newCurrentPath) {
        EBFolder ebFolder = realm.where(EBFolder.class)
                .equalTo("path",preCurrentPath)
                .findFirst();
        DebugLog.log("newCurrentPath",""+newCurrentPath);
        RealmResults<EBFolder> folders = realm.where(EBFolder.class).equalTo("parentFolder.path", preCurrentPath)
                .findAll();
        for (EBFolder folder:folders){

            // The recursion runs before setPath; for example, renaming "/r/A" to "/r/Z" turns
            // child "/r/A/X" into "/r/Z/X" and its documents into "/r/Z/X/<name>".
            alterSub(realm,folder.getPath(),newCurrentPath + File.separator + folder.getName());
            folder.setPath(newCurrentPath + File.separator + folder.getName());
        }
        RealmResults<EBDocument> documents = realm.where(EBDocument.class).equalTo("parentFolder.path",
                preCurrentPath).findAll();
        for (EBDocument ebDocument : documents){
            String newImgPath = ebDocument.getPath();
            Log.d("1111"," ebDocument.getPath()="+ebDocument.getPath());

            RealmResults<EBPaper> papers = realm.where(EBPaper.class).equalTo("parentDoc.path", ebDocument.getPath())
                    .findAll();
                Log.d("1111","newCurrentPath + File.separator + ebDocument.getName()"+newCurrentPath + File
                        .separator +
                        ebDocument.getName()
                        + "SIZE=" + papers
                        .size
                        ());
            // The page path is new folder path + separator + document name + separator + page name
            // + ".jpg", for example "/r/Z/Doc1/p1.jpg"; the pages were queried before the document
            // path changes.
            for (EBPaper paper : papers){
                newImgPath = newCurrentPath + File.separator +
                        ebDocument.getName() + File.separator +
                        paper.getName()
                        + ".jpg";
                Log.d("1111"," newImgPath ="+newImgPath);
                paper.setPath(newImgPath);

            }
            ebDocument.setPath(newCurrentPath + File.separator +
                    ebDocument.getName());
        }
        // The folder at preCurrentPath must exist, since its path is set without a null check.
        ebFolder.setPath(newCurrentPath);


    }
//查询文件名的重复
    public static boolean selectFolderByPath(String path,String fileName){
        // Returns true when any child of the folder's parent, the folder itself included, is named
        // fileName; empty arguments give false. The folder and its parent must both exist.
        if(StringUtils.isEmpty(path) || StringUtils.isEmpty(fileName)){
            return false;
        }
        boolean temp = false;
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        EBFolder ebFolder = realm.where(EBFolder.class)
                .equalTo("path",path)
                .findFirst();
        RealmResults<EBFolder> folders = realm.where(EBFolder.class)
                .equalTo("parentFolder.path",ebFolder.getParentFolder().getPath())
                .findAll();
        for(EBFolder folder:folders){
            DebugLog.log("判断同名文件1",""+folder.getName());
            DebugLog.log("判断同名文件2",""+fileName);
            if(folder.getName().equals(fileName)){
                temp = true;
                break;
            }
        }
        realm.commitTransaction();
        return temp;
    }

    /**
     * Returns true when a direct child folder of path has exactly this name, compared
     * case-sensitively; empty arguments give false.
     */
    public static boolean hasFolder(String path,String name){
        if(StringUtils.isEmpty(path) || StringUtils.isEmpty(name)){
            return false;
        }

        boolean temp = false;
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();

        RealmResults<EBFolder> folders = realm.where(EBFolder.class)
                .equalTo("parentFolder.path",path)
                .findAll();
        for(EBFolder folder:folders){
            DebugLog.log("判断同名文件1",""+folder.getName());
            DebugLog.log("判断同名文件2",""+name);
            if(folder.getName().equals(name)){
                temp = true;
                break;
            }
        }
        realm.commitTransaction();
        return temp;
    }

    /**
     * Type 1 checks document names among the documents in the same folder as the document at path;
     * any other type checks page names within that document. An unknown path gives false.
     */
    public static boolean hasSame(String path,String name,int type){
        if(StringUtils.isEmpty(path) || StringUtils.isEmpty(name)){
            return false;
        }

        boolean temp = false;
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        if(type == 1){
             EBDocument document = realm.where(EBDocument.class).equalTo("path",path).findFirst();
        if(document !=null) {
            EBFolder subs = document.getParentFolder();
            if(subs !=null){
                RealmResults<EBDocument> documents = realm.where(EBDocument.class)
                        .equalTo("parentFolder.path",subs.getPath())
                        .findAll();
                for(EBDocument doc:documents){
                    DebugLog.log("判断同名文件1",""+doc.getName());
                    DebugLog.log("判断同名文件2",""+name);
                    if(doc.getName().equals(name)){
                        temp = true;
                        break;
                    }
                }
            }
        }
        }else{
            EBDocument document = realm.where(EBDocument.class).equalTo("path",path).findFirst();
            if(document != null){
                RealmResults<EBPaper> papers = realm.where(EBPaper.class).equalTo("parentDoc.path", document.getPath()).findAll();
                for(EBPaper pa : papers){
                    DebugLog.log("判断同名文件1",""+ pa.getName());
                    DebugLog.log("判断同名文件2",""+name);
                    if(pa.getName().equals(name)){
                        temp = true;
                        break;
                    }
                }
            }
        }
        realm.commitTransaction();
        return temp;
    }
//修改文档名
    public static void alerDocName(final String path,final String newName,final OnMoveListener listener){
        // Renames a document to parent folder path + separator + newName and updates its page
        // paths to match.
        Realm realm = Realm.getDefaultInstance();
        realm.executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                EBDocument ebDocument = realm.where(EBDocument.class).equalTo("path",path).findFirst();
                ebDocument.setName(newName);
                // The document must have a parent folder, because its path is read here without a
                // check.
                String currentPath = ebDocument.getParentFolder().getPath()+ File.separator +newName;
                File file = new File(ebDocument.getPath());
                // Page records are updated only when the directory rename succeeds; since the
                // files already sit under currentPath by then, copyFile finds no source at the old
                // path and returns false, so only the stored paths change.
                if(file.exists()){
                    boolean temp = file.renameTo(new File(currentPath));
                    DebugLog.log("--修改文档名",""+temp);
                    if(temp){
                        // Pages are found by the document's old path, which is why the document's
                        // setPath comes last.
                        RealmResults<EBPaper> papers = realm.where(EBPaper.class).equalTo("parentDoc.path", ebDocument
                                .getPath()).findAll();
                        for(EBPaper paper: papers){
                            String p = currentPath + File.separator + paper.getName() + ".jpg";
                            copyFile(paper.getPath(),p,true);
                            paper.setPath(p);
                            DebugLog.log("--修改文档名p",""+p);
                        }
                    }
                }

                // The stored path changes even when the directory was missing or the rename
                // failed.
                ebDocument.setPath(currentPath);
            }
        },new Realm.Transaction.OnSuccess(){

            @Override
            public void onSuccess() {
                listener.onSuccess();
            }
        },new Realm.Transaction.OnError(){

            @Override
            public void onError(Throwable error) {
                listener.onError();
            }
        });
    }
    /**
     * Returns true when a name cannot be used: it is empty, contains "/", or is already taken by a
     * document or folder beside the item at path (type 1 for a folder, otherwise a document). An
     * empty path, or a missing item or parent, gives false. The item's own name counts as taken.
     */
    public static boolean checkNameForAlter(String path,String name,int type){

        if(StringUtils.isEmpty(path)){
            return false;
        }
        if(StringUtils.isEmpty(name) || name.contains("/")){
            return true;
        }
        boolean temp = false;
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        String currentPath ;
        EBDocument ebDocument;
        EBFolder ebFolder;
        if(type == 1){
            ebFolder = realm.where(EBFolder.class).equalTo("path",path).findFirst();
            if(ebFolder == null || ebFolder.getParentFolder() == null){
                // Each early return commits first, so no transaction stays open on this thread's
                // Realm.
                realm.commitTransaction();
                return false;
            }else{
                currentPath = ebFolder.getParentFolder().getPath();
            }

        }else{

            ebDocument = realm.where(EBDocument.class).equalTo("path",path).findFirst();
            if(ebDocument == null || ebDocument.getParentFolder() == null){
                realm.commitTransaction();
                return false;
            }else{
                currentPath = ebDocument.getParentFolder().getPath();
            }
        }

        RealmResults<EBDocument>documents = realm.where(EBDocument.class).equalTo("parentFolder.path",
                currentPath ).findAll();
        RealmResults<EBFolder> folders = realm.where(EBFolder.class).equalTo("parentFolder.path",
                currentPath ).findAll();
        for(EBDocument doc : documents){
            if(doc !=null && name.equals(doc.getName())){
                temp = true;
                break;
            }
        }

        for(EBFolder fold : folders){
            if(fold !=null && name.equals(fold.getName())){
                temp = true;
                break;
            }
        }
        realm.commitTransaction();
        return temp;
    }

    /**
     * The same check for a name inside the folder currentPath itself: it returns true when the
     * name is empty, contains "/", or is already used by a child document or folder there.
     */
    public static boolean checkNameForAlter(String currentPath,String name){

        if(StringUtils.isEmpty(currentPath)){
            return false;
        }
        if(StringUtils.isEmpty(name) || name.contains("/")){
            return true;
        }
        boolean temp = false;
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();

        RealmResults<EBDocument>documents = realm.where(EBDocument.class).equalTo("parentFolder.path",
                currentPath).findAll();
        RealmResults<EBFolder> folders = realm.where(EBFolder.class).equalTo("parentFolder.path",
                currentPath).findAll();
        for(EBDocument doc : documents){
            if(doc !=null && name.equals(doc.getName())){
                temp = true;
                break;
            }
        }

        for(EBFolder fold : folders){
            if(fold !=null && name.equals(fold.getName())){
                temp = true;
                break;
            }
        }
        realm.commitTransaction();
        return temp;
    }


    public static void alterPaperName(final String path,final String nName, final OnMoveListener listenr){
        Realm realm = Realm.getDefaultInstance();
        realm.executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                Log.d("DBManager", "path="+path);
                EBPaper paper = realm.where(EBPaper.class).equalTo("path",path)
                        .findFirst();
                String newPath = paper.getPath();
                // The new path keeps everything up to the last "/" and adds nName + ".jpg"; for
                // example, "/r/D/p1.jpg" renamed to "p2" gives "/r/D/p2.jpg".
                newPath = newPath.substring(0, newPath.lastIndexOf("/"))+ File.separator + nName + ".jpg";
                Log.d("DBManager", "newpath="+ newPath + "==paper.getPath()=" + paper.getPath());
                File file = new File(paper.getPath());
                if(file.exists()){
                    // The rename result is only logged, and the record's path and name change
                    // anyway.
                    boolean temp = file.renameTo(new File(newPath));
                    DebugLog.log("-2-",""+temp);
                }
                paper.setPath(newPath);

                paper.setName(nName);
            }
        },new Realm.Transaction.OnSuccess(){

            @Override
            public void onSuccess() {
                listenr.onSuccess();
            }
        },new Realm.Transaction.OnError(){

            @Override
            public void onError(Throwable error) {
                listenr.onError();
            }
        });
    }

    /**
     * Returns true while path has fewer than 3 direct child folders; 2 children allow another, 3
     * do not.
     */
    public static boolean subFolderCountAllowed(String path){

        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        RealmResults<EBFolder> results = realm.where(EBFolder.class)
                .equalTo("parentFolder.path",path)
                .findAll();
        boolean temp = true;
        if(results !=null && results.size() >= 3) {
            temp = false;
        }
        realm.commitTransaction();
        return temp;
    }

    /**
     * Returns true when the folder is among the first three of its siblings by "creatTime", or
     * when it has no parent. The folder must exist.
     */
    public static boolean getParentSubNum(String path){
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        EBFolder ebFolder = realm.where(EBFolder.class).equalTo("path",path).findFirst();
        EBFolder parent = ebFolder.getParentFolder();
        if(parent == null){
            realm.commitTransaction();
            return true;
        }
        String parentpath =  parent.getPath();
        RealmResults<EBFolder> siblings = realm.where(EBFolder.class).equalTo("parentFolder.path",parentpath)
                .findAllSorted("creatTime");
        boolean temp = true;
        if(siblings.size() >=3){
            for (int i = 0; i < siblings.size(); i++) {
                EBFolder e = siblings.get(i);
                // (i + 1) is the 1-based position, so a folder at sorted index 3, fourth place,
                // gives false.
                if(e!=null && e.getPath().equals(ebFolder.getPath()) && (i + 1) > 3 ){
                    temp = false;
                }
            }
        }
        realm.commitTransaction();
        return temp;
    }

    /**
     * Returns true while the folder holds fewer than max documents; a max of 0 gives false for
     * every folder.
     */
    public static boolean getSubDocumentNum(String path,int max){
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        RealmResults<EBDocument> results = realm.where(EBDocument.class)
                .equalTo("parentFolder.path",path)
                .findAll();

        boolean temp = true;
        if(results !=null && results.size() >= max){
            temp = false;
        }
        realm.commitTransaction();
        return temp;
    }

    /**
     * Returns true while the document has fewer than 30 pages, so a 30th page can still be added
     * but not a 31st.
     */
    public static boolean getDocumentPaper(String path){
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        RealmResults<EBPaper> results = realm.where(EBPaper.class).equalTo("parentDoc.path", path)
                .findAll();
        boolean temp = true;
        if(results !=null && results.size() >= 30){
            temp = false;
        }
        realm.commitTransaction();
        return temp;
    }

    /**
     * Returns the number of pages linked to the document at path, which is 0 for an unknown path.
     */
    public static int getDocumentPaperNum(String path) {
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        RealmResults<EBPaper> results = realm.where(EBPaper.class).equalTo("parentDoc.path", path)
                .findAll();
        int size = 0;
        if (results != null) {
            size = results.size();
        }
        realm.commitTransaction();
        return size;
    }

//是否有子文件夹
    public static boolean hasSubFolder(String currentPath){

        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        // Returns true when at least one folder's parent path equals currentPath.
        RealmResults<EBFolder> ebFolders = realm.where(EBFolder.class).equalTo("parentFolder.path", currentPath)
                .findAll();

        boolean temp = false;
        if(ebFolders != null && ebFolders.size() >0){
            temp = true;
        }
        realm.commitTransaction();
        return temp;
    }

//有无二级子文件夹
    public static boolean hasSecondSubFolder(String currentPath){

        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        RealmResults<EBFolder> ebFolders = realm.where(EBFolder.class).equalTo("parentFolder.path", currentPath)
                .findAll();
        boolean temp = false;
        // Returns true when any child folder has a child of its own; the loop keeps running after
        // a hit and only logs.
        for(EBFolder f : ebFolders){
            RealmResults<EBFolder> fs = realm.where(EBFolder.class).equalTo("parentFolder.path", f.getPath())
                    .findAll();
            if(fs != null && fs.size() >0){
                DebugLog.log("子文件夹的子文件夹",""+fs.size());
                temp = true;
            }
        }

        realm.commitTransaction();
        return temp;
    }

//查询文件夹
    public static EBFolder getFolder(String path){
        // Returns the folder with this exact path, or null; this is the same lookup as
        // selectFolder(String).
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        EBFolder ebFolder = realm.where(EBFolder.class).equalTo("path",path).findFirst();
        realm.commitTransaction();

        return ebFolder;
    }

    /**
     * Rewrites a document's page order from the list. Each page is looked up by path, numbered by
     * its position and attached to the document. A page left out of the list keeps its record but
     * drops out of the document's list, and every listed path must exist.
     */
    public static void sortDoc(String path,ArrayList<EBPaper> list) {

        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        EBDocument document = realm.where(EBDocument.class).equalTo("path", path).findFirst();
        RealmList<EBPaper> papers = new RealmList<>();
        for (int i = 0; i < list.size(); i++) {
            EBPaper s = list.get(i);
            EBPaper ebPaper = realm.where(EBPaper.class).equalTo("path",s.getPath()).findFirst();
            ebPaper.setIndex(i);
            ebPaper.setParentDoc(document);
            papers.add(ebPaper);

        }
        document.setPapers(papers);
        realm.commitTransaction();
    }

    //对文件夹排序
    public static void sortFolder(final String path,final int srcPosition,final int desPosition){
        // Reorders a folder's children by giving them fresh creation times; nothing is reported
        // back.
        Realm realm = Realm.getDefaultInstance();
        realm.executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                RealmResults<EBFolder> folders = realm.where(EBFolder.class)
                        .equalTo("parentFolder.path", path).findAll().sort("creatTime");
                EBFolder currentFolder = realm.where(EBFolder.class).equalTo("path",path).findFirst();
                // Caller positions are 1-based and are converted to list indexes here, so 1 and 3
                // become 0 and 2.
                RealmList<EBFolder> result = ListUtil.moveItem(folders,srcPosition - 1,desPosition - 1);

                currentFolder.setSubFolders(null);
                for (int i =0;i < result.size();i++){
                    if(result.get(i) == null){
                        continue;
                    }
                    // The times are the current millis plus the position, so at time T the
                    // positions 0, 1, 2 get T, T+1, T+2 and a "creatTime" sort returns this order;
                    // null entries are skipped.
                    result.get(i).setCreateTime(System.currentTimeMillis() + i);
                    DebugLog.log("-------------","写入: " + result.get(i).getCreateTime());
                    result.get(i).setParentFolder(currentFolder);
                }
                currentFolder.setSubFolders(result);
            }

        },new Realm.Transaction.OnSuccess(){
            @Override
            public void onSuccess() {
            }
        },new Realm.Transaction.OnError(){
            @Override
            public void onError(Throwable error) {
                DebugLog.log("-------------","写入失败: " + error.toString());
            }
        });
    }

    /**
     * Deletes children before their directory, because File.delete removes only empty directories.
     */
    public static void deleteFile(File file) {
        if (file.exists()) {
            if (file.isFile()) {
                file.delete();
            } else if (file.isDirectory()) {
                File files[] = file.listFiles();
                for (int i = 0; i < files.length; i++) {
                    deleteFile(files[i]);
                }
            }
            file.delete();
        }
    }


    /**
     * 移动文件
     *
     * @return 是否移动成功
     */

    public static boolean copyFile(String oldPath, String newPath, boolean isDelete) {
        // Moves or copies a regular file to newPath in 1 KB chunks. It returns false when the
        // source is missing or not a file, when the parent directory cannot be made, or when a
        // stream fails. With isDelete, the source is removed after a complete copy.
        File oldFile = new File(oldPath);
        if (!oldFile.exists()) {
            return false;
        }
        if (!oldFile.isFile()) {
            return false;
        }
        //新建文件夹
        File newFile = new File(newPath);
        if (newFile.exists()) {

            // A different existing destination is deleted first. When both paths are equal,
            // the file is already in place and is left untouched.
            if (!oldPath.equals(newPath)) {
                File nf = new File(newPath);
                nf.delete();
            } else {
                return true;
            }

        } else {
            // Missing parent directories of the destination are created first, and failing to
            // create them returns false.
            if (!newFile.getParentFile().exists() && !newFile.getParentFile().mkdirs()) {
                return false;
            }
        }
        InputStream is = null;
        OutputStream os = null;
        boolean copied = false;
        try {
            is = new FileInputStream(oldFile);
            os = new FileOutputStream(newFile);
            byte[] buff = new byte[1024];
            int length = 0;
            while ((length = is.read(buff)) != -1) {
                os.write(buff, 0, length);
            }
            // copied becomes true only after the whole loop, so a failed copy never deletes the
            // source in the finally block.
            copied = true;
        } catch (FileNotFoundException e) {
            return false;
        } catch (IOException e) {
            return false;
        } finally {
            try {
                if (os != null) {
                    os.close();
                }
                if (is != null) {
                    is.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            // A source equal to the destination is never deleted, so a move onto its own path
            // keeps the file.
            if (isDelete && copied && !oldPath.equals(newPath)) {
                File old = new File(oldPath);
                if (old.exists() && old.isFile()) {
                    old.delete();
                }
            }
        }
        return true;
    }

    //设置文件夹关系
    public static void repairDbRealation(final String path) {

        if (StringUtils.isEmpty(path)) {
            return;
        }

        Realm realm = Realm.getDefaultInstance();
        realm.executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                // Rebuilds the list side of every relation from the parentFolder and parentDoc
                // links, starting at the folder at path; an empty path or an unknown folder
                // changes nothing.
                EBFolder folder = realm.where(EBFolder.class).equalTo("path", path).findFirst();
                setFolder(realm, folder);
            }
        }, new Realm.Transaction.OnSuccess() {
            @Override
            public void onSuccess() {
                DebugLog.log("--设置关联关系", "成功");
            }
        }, new Realm.Transaction.OnError() {
            @Override
            public void onError(Throwable error) {
                DebugLog.log("--设置关联关系", "失败 " + error.toString());
            }
        });
    }

    private static void setFolder(Realm realm, EBFolder folder) {

        if (folder == null) {
            return;
        }

        // Fresh lists replace the folder's subFolders and docs at the end, so any entry whose link
        // no longer points here is dropped.
        RealmList<EBFolder> subs = new RealmList<>();
        RealmList<EBDocument> docs = new RealmList<>();

        RealmResults<EBFolder> subResults = realm.where(EBFolder.class).equalTo("parentFolder.path", folder.getPath())
                .findAll().sort("creatTime");

        // Child folders are linked in "creatTime" order and handled depth-first before the
        // documents.
        for (EBFolder f : subResults) {
            f.setParentFolder(folder);
            subs.add(f);
            setFolder(realm, f);
        }

        RealmResults<EBDocument> documents = realm.where(EBDocument.class).equalTo("parentFolder.path", folder
                .getPath()).findAll().sort("creatTime", Sort.DESCENDING);

        for (EBDocument d : documents) {

            // A document's level is the folder level + 1; for example, folder level 0 gives 1 and
            // level 3 gives 4.
            int temp = folder.getLevel();
            DebugLog.log("----设置level", "" + temp);

            if (temp == 0) {
                temp = 1;
            } else {
                temp = temp + 1;
            }
            d.setLevel(temp);
            d.setParentFolder(folder);
            docs.add(d);

            RealmResults<EBPaper> papers = realm.where(EBPaper.class).equalTo("parentDoc.path", d.getPath())
                    .findAllSorted("index");
            DebugLog.log("-----doc path", d.getPath());
            RealmList<EBPaper> ps = new RealmList<>();
            for (EBPaper paper : papers) {
                DebugLog.log("-----paper path", "" + ps.size());
                paper.setParentDoc(d);
                ps.add(paper);
                // The same list is set again on each pass and ends up holding all pages in index
                // order; a document with no pages keeps its earlier list.
                d.setPapers(ps);
            }

        }

        folder.setSubFolders(subs);
        folder.setDocs(docs);

    }

    /**
     * Collects the paths of all regular files under path into imgList, recursing into directories;
     * if the path is itself a file, it is the only entry. The results are only logged.
     */
    public static void selectAllImage(String path) {
        imgList.clear();
        if (StringUtils.isEmpty(path)) {
            return;
        }
        getImgs(path);

            for (String s : imgList) {
                DebugLog.log("-----", "遍历的文件 :" + s);
            }
        if (imgList.size() < 1){
            DebugLog.log("-----","没有遍历到任何文件");
        }
    }

    private static void getImgs(String path) {
        File file = new File(path);
        if (file.exists()) {
            if (file.isDirectory()) {
                // listFiles returns null for a directory that cannot be read, and that directory
                // is then skipped.
                File[] files = file.listFiles();
                if (files != null) {
                    for (int i = 0; i < files.length; i++) {
                        File f = files[i];

                        if (f != null && f.exists()) {
                            if (f.isDirectory()) {
                                getImgs(f.getAbsolutePath());
                            } else {
                                imgList.add(f.getAbsolutePath());
                            }
                        }
                    }
                }




            } else {
                imgList.add(path);
            }
        }
    }


    /**
     * Copies a document's records in one synchronous transaction: a new document, share-info and
     * phone records, and one new page record for each given page. No image files are copied. Null
     * input throws before any transaction starts.
     */
    public static void copyDocument(RealmList<EBPaper> ebPapers,EBDocument ebDocument,String targetPath,String copyCreater,boolean
            isNew) throws  Exception{

        if(ebPapers == null || ebDocument == null){
            throw new Exception("传入数据为空") ;
        }
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        EBDocument newDocument = realm.createObject(EBDocument.class);
        newDocument.setName(ebDocument.getName());
        newDocument.setCreateTime(ebDocument.getCreateTime());
        EBRecievedFile recievedFile = realm.createObject(EBRecievedFile.class);
        EBRecievedFile ebRecievedFile = ebDocument.getEbShareInfo();
        if(ebRecievedFile != null){
            recievedFile.setFile_name(ebRecievedFile.getFile_name());
            recievedFile.setFsize(ebRecievedFile.getFsize());
            recievedFile.setNickname(ebRecievedFile.getNickname());
            recievedFile.setTimestamp(ebRecievedFile.getTimestamp());
        }

        EBPhoneNumber ebPhoneNumber = realm.createObject(EBPhoneNumber.class);
        EBPhoneNumber p = null;
        if(ebDocument.getEbShareInfo() != null){
            p = ebDocument.getEbShareInfo().getPhone();
        }
        if(p != null){
            ebPhoneNumber.setPhone(p.getPhone());
            ebPhoneNumber.setPrefix(p.getPrefix());
        }
        recievedFile.setPhone(ebPhoneNumber);
        newDocument.setEbShareInfo(recievedFile);

        newDocument.setLevel(ebDocument.getLevel());
        newDocument.setUpdateTime(ebDocument.getUpdateTime());
        // When isNew is false, the path is targetPath followed directly by the old path with no
        // separator added; otherwise the old path is reused.
        if(!isNew){
            newDocument.setPath(targetPath + ebDocument.getPath());
        }else {
            newDocument.setPath(ebDocument.getPath());
        }

        // The parent is looked up by exact targetPath and is null when no folder has it.
        newDocument.setParentFolder(realm.where(EBFolder.class).equalTo("path",targetPath).findFirst());

        RealmList<EBPaper> papers = new RealmList<>();

        for(EBPaper x :ebPapers) {
            EBPaper e = realm.createObject(EBPaper.class);
            // A page path is kept when isNew is true, when it is empty, or when it contains
            // "ElfinBookRoot"; otherwise copyCreater is put in front of it.
            e.setPath(isNew || StringUtils.isEmpty(x.getPath()) || x.getPath().contains
                    ("ElfinBookRoot") ?x.getPath():copyCreater + x.getPath());
            DebugLog.log("----path-----",x.getPath());
            e.setCreateTime(x.getCreateTime());
            e.setIndex(x.getIndex());
            // Concatenating with "" turns a null name or OCR result into the text "null".
            e.setName(""+x.getName());
            e.setOCRResult(""+x.getOCRResult());
            e.setParentDoc(newDocument);
            papers.add(e);
        }
        newDocument.setPapers(papers);
        realm.commitTransaction();
    }

    //建立文件夹
    public static void copyFolder(final String name, final String parentPath,final int level, final long time,

                                    final OnSaveListener onDataListener){

        try {
            // The synchronous counterpart of createFloder, with the same record, link and
            // directory steps, except that no update time is set and the callback runs on this
            // thread right after the commit.
            Realm realm = Realm.getDefaultInstance();

                    realm.beginTransaction();
                    EBFolder ebFolder2 = realm.where(EBFolder.class).equalTo("path", parentPath).findFirst();
                    EBFolder ebFolder = realm.createObject(EBFolder.class);
                    ebFolder.setName(name);
                    ebFolder.setPath(parentPath + File.separator + name);
                    ebFolder.setLevel(level);
                    ebFolder.setCreateTime(time);
                    ebFolder.setParentFolder(ebFolder2);
                    ebFolder.setDocs(new RealmList<EBDocument>());
                    if (ebFolder2 != null && ebFolder2.getSubFolders() != null) {
                        ebFolder2.getSubFolders().add(ebFolder);
                    }
                    File file = new File(parentPath + File.separator + name);
                    if (!file.exists()) {
                        file.mkdirs();
                    }

                    realm.commitTransaction();
                // onSuccess is inside the try, so an exception thrown by the listener itself also
                // leads to onError.
                onDataListener.onSuccess(parentPath + File.separator + name);
            }
        catch (Exception ex){
                    onDataListener.onError();
        }
    }

    //删除文件夹
    public static void delFolder(String path){

        // The same recursive removal as deleteFile, but it returns on an empty path and skips null
        // entries.
        if(StringUtils.isEmpty(path)){
            return;
        }
        File rileDel = new File(path);

        if (rileDel.exists()) {
            if (rileDel.isFile()) {
                rileDel.delete();
            } else if (rileDel.isDirectory()) {
                File files[] = rileDel.listFiles();
                for (int i = 0; i < files.length; i++) {
                    File f= files[i];
                    if(f!=null && f.exists()){
                        delFolder(f.getAbsolutePath());
                    }
                }
            }
            rileDel.delete();
        }
    }
    //查询所有文件夹文档
    public static void seleteFolderAndDocAndPaper(Activity mActivity,final String path,OnSeleteDataListener listener){
        // Exports every page image under path. The pages of the direct documents are saved first,
        // and then each child folder is handled recursively by replace. The listener gets (done,
        // total) after each top-level item, where total counts only direct documents and folders;
        // 2 documents and 1 folder report 1/3, 2/3, 3/3.
        Realm realm = null;
        try {
            int size_fold=0;
            int size_doc=0;
            int temp = 0;

            realm = Realm.getDefaultInstance();
            realm.beginTransaction();

            RealmResults<EBFolder> ebFolders = realm.where(EBFolder.class).equalTo("parentFolder.path", path).findAll();
            RealmResults<EBDocument> ebDocuments = realm.where(EBDocument.class).equalTo("parentFolder.path", path).findAll();
            size_fold=ebFolders.size();
            size_doc=ebDocuments.size();
            for (int i = 0; i < ebDocuments.size(); i++) {

                EBDocument ebDocument = ebDocuments.get(i);
                // Export names come from FileNameGenerator, and each page name is built from its
                // document's generated name.
                String documentName = FileNameGenerator.getInstance(mActivity).generate(ebDocument.getName(), null,"");

                RealmResults<EBPaper> ebPapers = realm.where(EBPaper.class).equalTo("parentDoc.path", ebDocument.getPath()).findAllSorted("index");
                if (ebPapers != null) {
                    for (int j = 0; j < ebPapers.size(); j++) {
                        EBPaper ebPaper = ebPapers.get(j);
                        String pathName = ebPaper.getPath();

                        if (!TextUtils.isEmpty(pathName) && new File(pathName).exists()) {
                            // Pages whose file is missing are skipped; the others are decoded with
                            // ImageOptions and written as JPEGs into the PATH_SAVE directory.
                            Bitmap bitmap = BitmapFactory.decodeFile(pathName, ImageOptions.getOptions(mActivity));
                                                String imageName = FileNameGenerator.getInstance(mActivity).generate(documentName, FileNameGenerator.getDefaultFolder(), ebPaper.getName(),"");
                                                saveImage(bitmap, AppConfig.getPath(mActivity, AppConfig.PATH_SAVE), imageName);
                                    }
                        }
                    }
                    temp++;
                    if(listener!=null) {
                        listener.onFinish(temp, size_fold + size_doc);
                    }
            }

            //循环子文件夹
            for (int j = 0; j < ebFolders.size(); j++) {
                EBFolder ebFolder = ebFolders.get(j);
                String name = FileNameGenerator.getInstance(mActivity).generate(ebFolder.getName(), null);
                replace(mActivity,realm, ebFolder, name);
                temp++;
                if(listener!=null) {
                    listener.onFinish(temp, size_fold + size_doc);
                }
                }

            // A folder with no children still reports 0 of 0, so the caller sees completion.
            if(size_fold+size_doc == 0){
                listener.onFinish(size_fold + size_doc, size_fold + size_doc);
            }

            // The transaction only gives the queries a read scope; nothing is written to the
            // store.
            realm.commitTransaction();
        }catch (Exception ex){
            // On any exception the transaction is cancelled, if one is open, and the message goes
            // to onError.
            if (realm != null && realm.isInTransaction()) {
                realm.cancelTransaction();
            }
            if(listener!=null) {
                listener.onError(ex.toString());
            }
            ex.printStackTrace();
        }
    }

    /**
     * Exports a folder subtree. Its documents' pages are saved with names built from the chain of
     * generated folder names, and then each child folder recurses with a name built from its own
     * name and this one.
     */
    public static void replace(Activity mActivity,Realm realm,EBFolder ebFolder,String name){
        RealmResults<EBDocument> ebDocuments = realm.where(EBDocument.class).equalTo("parentFolder.path", ebFolder.getPath()).findAll();
        RealmResults<EBFolder> ebFolders2 = realm.where(EBFolder.class).equalTo("parentFolder.path", ebFolder.getPath()).findAll();
        //循环文档
        for (int j = 0; j < ebDocuments.size(); j++) {

            EBDocument ebDocument = ebDocuments.get(j);
            // The document name is generated with the folder's generated name, so the export names
            // record the folder chain.
            String documentName = FileNameGenerator.getInstance(mActivity).generate(ebDocument.getName(), name,"");

            RealmResults<EBPaper> ebPapers = realm.where(EBPaper.class).equalTo("parentDoc.path", ebDocument.getPath()).findAllSorted("index");
            if (ebPapers != null) {
                for (int k = 0; k < ebPapers.size(); k++) {
                    EBPaper ebPaper = ebPapers.get(k);
                    String pathName = ebPaper.getPath();
                    if (!TextUtils.isEmpty(pathName) && new File(pathName).exists()) {
                        Bitmap bitmap = BitmapFactory.decodeFile(pathName, ImageOptions.getOptions(mActivity));
                                String imageName = FileNameGenerator.getInstance(mActivity).generate(documentName, FileNameGenerator.getDefaultFolder(), ebPaper.getName(),"");

                                saveImage(bitmap, AppConfig.getPath(mActivity, AppConfig.PATH_SAVE), imageName);
                    }
                }
            }
        }
        if (ebFolders2!=null && ebFolders2.size()>0) {
            for (int k = 0; k < ebFolders2.size(); k++) {
                EBFolder ebFolder2 = ebFolders2.get(k);
                // Each child's name is derived from the parent's generated name, not from the
                // parent's raw name.
                String subName = FileNameGenerator.getInstance(mActivity).generate(ebFolder2.getName(), name);
                replace(mActivity,realm, ebFolder2, subName);
            }
        }
    }

    /**
     * Export progress callbacks: onFinish(done, total) after each top-level item, and onError with
     * the exception text.
     */
    public interface  OnSeleteDataListener{
        public void onFinish(int i, int j);
        void onError(String error);

    }
    /**
     * 保存图片
     */
    public static File saveImage(Bitmap bm, String folderName, String fileName) {
        // mkdir creates only the last directory, so the parent of folderName must already exist.
        File folder = new File(folderName);
        if (!folder.exists()) {
            folder.mkdir();
        }
        File imageFile = new File(folder, fileName + ".jpg");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(imageFile);
            // The image is written at JPEG quality 100; an exception is only printed, and the
            // stream is closed in the finally block too.
            bm.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();


        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // The target File is returned even when writing failed, so its existence is the only sign
        // of success.
        return imageFile;
    }

    /**
     * Result callbacks for the move, delete, rename and page-removal operations, which carry no
     * data.
     */
    public interface OnMoveListener{
        void onSuccess();
        void onError();
    }
    /**
     * Delivers folder and document results; selectShareDoc passes null folders, and mergeDocument
     * passes null for both.
     */
    public interface OnDataListener{
        void onFinish(RealmResults<EBFolder> ebFolders,RealmResults<EBDocument> ebDocuments);
        void onError();
    }

    /**
     * Receives the path of the created item, or an empty string from addPagerToDoc.
     */
    public interface OnSaveListener{
        void onSuccess(String path);
        void onError();
    }

    /**
     * Result callbacks for setting or clearing the pinned flag on a folder or document.
     */
    public interface OnToTopListener{
        void onSuccess();
        void onError();
    }
    /**
     * Single boolean callback that reports whether a checked item exists.
     */
    public interface OnCheckListener{
        void onHas(boolean has);
    }


}
