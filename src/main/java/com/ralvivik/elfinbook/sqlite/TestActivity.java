/*
 * A button-driven screen that exercises the local SQLite store and the sync payload. ButterKnife
 * wires the button clicks to the handlers. add, delete, query and update each open the app
 * database by name and call the DatabaseManager singleton on the folder table. senddate collects
 * the new, changed and deleted rows of three tables into a PushData object and logs it as JSON.
 * pickImage opens an image picker with request code 258; onActivityResult loads the first chosen
 * path on a new thread, saves it as a JPEG and builds a multipart form around it. onCreate must
 * run first, because it binds the views and loads the user that the send and upload paths need.
 */
package com.ralvivik.elfinbook.sqlite;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.img.multi_image_selector.MultiImageSelector;
import com.ralvivik.Constants;
import com.ralvivik.EApp;
import com.ralvivik.elfinbook.R;
import com.ralvivik.elfinbook.data.Delete;
import com.ralvivik.elfinbook.data.Document;
import com.ralvivik.elfinbook.data.Folder;
import com.ralvivik.elfinbook.data.Paper;
import com.ralvivik.elfinbook.data.PreferManager;
import com.ralvivik.elfinbook.data.PushData;
import com.ralvivik.elfinbook.data.PushDocumentData;
import com.ralvivik.elfinbook.data.PushFolderData;
import com.ralvivik.elfinbook.data.PushPaperData;
import com.ralvivik.elfinbook.data.RecycleBin;
import com.ralvivik.elfinbook.data.TrashDocment;
import com.ralvivik.elfinbook.data.TrashFolder;
import com.ralvivik.elfinbook.data.TrashPaper;
import com.ralvivik.elfinbook.tools.TokenUtils;
import com.ralvivik.elfinbook.tools.JsonUtils;
import com.ralvivik.elfinbook.tools.BitmapLoader;
import com.ralvivik.elfinbook.tools.DeviceUtils;
import com.ralvivik.elfinbook.ui.base.BaseActivity;
import com.ralvivik.elfinbook.ui.user.Model.CodeModel;
import com.ralvivik.elfinbook.ui.user.Model.CountryBean;
import com.ralvivik.elfinbook.ui.user.Model.FileTokenInfoModel;
import com.ralvivik.elfinbook.ui.user.Model.IndexAdModel;
import com.ralvivik.elfinbook.ui.user.Model.NewVersion;
import com.ralvivik.elfinbook.ui.user.Model.PayParamsModel;
import com.ralvivik.elfinbook.ui.user.Model.UserModel;
import com.ralvivik.elfinbook.ui.user.Model.WxUserModel;
import com.ralvivik.elfinbook.ui.user.Presenter.SyncPresenter;
import com.ralvivik.elfinbook.ui.user.UserView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class TestActivity extends BaseActivity implements UserView {
    @BindView(R.id.btn_add)
    Button btn_add;
    @BindView(R.id.btn_delete)
    Button btn_del;
    @BindView(R.id.btn_update)
    Button btn_update;

    /**
     * Incremented before each use in add, so the first folder gets suffix 1. Being an instance
     * field, it restarts at 0 whenever the activity is recreated.
     */
    int folderCount = 0;
    /**
     * Parsed in onCreate from the stored user JSON. When it is null, no user data is fetched, and
     * both senddate and the picker result handler return early.
     */
    private UserModel currentUser;
    /**
     * Paths from the latest picker result. Null until one arrives, and passed back to the picker
     * through origin on the next pickImage.
     */
    private ArrayList<String> selectedImages;
    private SyncPresenter presenter;
     /**
      * Refilled by each senddate call with the MergeDelete rows, in paper, document, folder order.
      */
     ArrayList<Delete> pendingDeletes = new ArrayList<>();

    /**
     * Writes the bitmap as a JPEG into a fixed folder under external storage. The file is named
     * from System.currentTimeMillis with a .jpg suffix. Exceptions from opening, writing or
     * closing the stream are printed and not rethrown.
     */
    public File saveBitmap(Bitmap bitmap) {
        File appDir = new File(Environment.getExternalStorageDirectory(), "Boohee");
        // mkdir creates only this last directory level. If it fails, the FileOutputStream
        // constructor below throws FileNotFoundException, which is caught.
        if (!appDir.exists())
            appDir.mkdir();

        String fileName = System.currentTimeMillis() + ".jpg";
        File file = new File(appDir, fileName);
        FileOutputStream outputStream = null;

        try {
            outputStream = new FileOutputStream(file);
            // 100 is the top of compress's 0 to 100 quality range.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
            outputStream.flush();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // close sits in finally so the stream is released even when compress or flush throws;
            // an IOException from close is only printed.
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return file;
    }

    @OnClick(R.id.btn_add)
    public void add() {
        // The id comes from IdGenerator for this context, with argument "1". It is stored on the
        // folder and logged so inserted rows can be matched in query output.
        String folderId = IdGenerator.getInstance(this).createId("1");
        folderCount++;

        Folder folder = new Folder();
        // The name is a fixed prefix followed by the click count; for example, the third click
        // appends 3.
        folder.setFolderName("增加一个测试" + folderCount);
        // Stored in whole seconds: the milliseconds are divided by 1000 and the remainder is
        // dropped, so 1234567 ms becomes 1234.
        folder.setCreateTime(System.currentTimeMillis() / 1000);
        folder.setFolderId(folderId);
        Log.d("TestActivity", folderId);
        // Opens, or creates, the database named by Constants.DB_NAME in private mode; every
        // handler does this on each click.
        SQLiteDatabase db = openOrCreateDatabase(Constants.DB_NAME, Context.MODE_PRIVATE, null);
        DatabaseManager.getInstance().insert(db, "folder", folder);
    }

    /**
     * This and the following UserView callbacks are empty, so login, sync, payment, recycle-bin
     * and other presenter results have no visible effect on this screen.
     */
    @Override
    public void showError(String msg) {

    }

    @Override
    public void showMessage(String msg) {

    }

    @OnClick(R.id.btn_delete)
    public void delete() {
        SQLiteDatabase db = openOrCreateDatabase(Constants.DB_NAME, Context.MODE_PRIVATE, null);

        // Removes folder rows whose id column equals the fixed string "1".
        DatabaseManager.getInstance().delete(db, "folder", "id", "1");
    }

    @OnClick(R.id.btn_query)
    public void query() {
        SQLiteDatabase db = openOrCreateDatabase(Constants.DB_NAME, Context.MODE_PRIVATE, null);
        // The list is untyped, and each element is cast to Folder in the loop. Any other element
        // type would throw ClassCastException there.
        ArrayList folder = DatabaseManager.getInstance().query(db, "folder", null, null);
        for (int i = 0; i < folder.size(); i++) {
            Log.d("TestActivity", "===" + ((Folder) folder.get(i)).getFolderName());
        }


    }

    @OnClick(R.id.btn_update)
    public void update() {
        SQLiteDatabase db = openOrCreateDatabase(Constants.DB_NAME, Context.MODE_PRIVATE, null);
        Folder folder = new Folder();
        // Only stick is set on an otherwise default Folder. How the unset fields affect the row
        // with id "3" is decided by DatabaseManager.update.
        folder.setStick(1);
        DatabaseManager.getInstance().update(db, "folder", "id", "3", folder);
    }

    @Override
    public void onLoginStart() {

    }

    @Override
    public void onLoginEnd() {

    }

    @Override
    public void onRegisterStart() {

    }

    @Override
    public void onResultCode(int status, String errorMessage) {

    }

    @Override
    public void onShowLoading() {

    }

    @Override
    public void onHideLoading() {

    }

    @Override
    public void onSuccess(String success) {

    }

    @Override
    public void onReset() {

    }

    @Override
    public void onError(String error) {

    }

    @Override
    public void onWarning(String warning) {

    }

    @Override
    public void onNotice(String notice) {

    }

    @Override
    public void onWxUser(WxUserModel wxUserModel) {

    }

    @Override
    public void onLogout() {

    }

    @Override
    public void onIndexAd(IndexAdModel indexAd) {

    }

    @Override
    public void onStatus(int status, String msg) {

    }

    @Override
    public void onNewVersion(NewVersion newVersion) {

    }

    @Override
    public void onSyncStart() {

    }

    @Override
    public void onSyncEnd() {

    }
    @Override
    public void onPaperRecycleBin(RecycleBin<TrashPaper> recycleBin) {

    }

    @Override
    public void onDocumentRecycleBin(RecycleBin<TrashDocment> recycleBin) {

    }

    @Override
    public void onFolderRecycleBin(RecycleBin<TrashFolder> recycleBin) {

    }

    @Override
    public void onCodeSent(String target) {

    }

    @Override
    public void onCountryList(ArrayList<CountryBean> countryList) {

    }

    @Override
    public void onPayParams(PayParamsModel payParams) {

    }

    @Override
    public void onFileTokenInfo(FileTokenInfoModel token) {

    }

    @Override
    public void onCodeResult(CodeModel result) {

    }

    @Override
    public void onProgress(int progress) {

    }

    @Override
    public void onDismiss() {

    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onCancel() {

    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, because bind resolves the @BindView ids
        // against it; a required id missing from the layout makes bind fail.
        setContentView(R.layout.activity_text);
        ButterKnife.bind(this);

        // The presenter reports back to this activity through the UserView callbacks below.
        presenter = new SyncPresenter(this);
        // User info is kept as JSON in PreferManager and parsed here into a UserModel.
        currentUser = JsonUtils.fromJson(PreferManager.getInstance(this).getUserInfo(), UserModel.class);
        if (currentUser != null) {
            // Runs only for a loaded user, passing its uid and access token. Any result arrives
            // through the empty callbacks.
            presenter.fetchUserData(this, currentUser.getUid(), null, 1, currentUser.getAccessToken());
        }

    }

    //选择图片的回调
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 258 must match the request code passed to start in pickImage; results for other codes
        // are ignored.
        if (requestCode == 258) {
            // The null checks stop the reading of the extra, and the later use of the access
            // token, when nothing came back or no user is loaded.
            if (data == null || currentUser == null) {
                return;
            }
            Log.d("1111", "iiii");
            // The chosen paths arrive under the select_result extra. Only the first one, index 0,
            // is loaded below.
            selectedImages = data.getStringArrayListExtra("select_result");
            // BitmapLoader is run as a Runnable on a new thread, so decoding starts off the UI
            // thread. The callback then saves the bitmap and builds the form.
            Thread thread = new Thread(new BitmapLoader(selectedImages.get(0), this, new BitmapLoader.BitmapCallback() {
                @Override
                public void onBitmapLoaded(Bitmap sourceBitmap) {
                    File file = saveBitmap(sourceBitmap);
                    if (file != null) {
                        // The saved JPEG becomes the files part of the form. The other parts carry
                        // the device token, a request token derived from the access token, the app
                        // language, and the device name "android".
                        RequestBody body = RequestBody.create(MediaType.d("multipart/form-data"), file);

                        MultipartBody.Builder builder = new MultipartBody.Builder();
                        builder.setType(MultipartBody.f);
                        builder.addFormDataPart("device_token", DeviceUtils.getDeviceToken(TestActivity.this));
                        builder.addFormDataPart("token", TokenUtils.toRequestToken(currentUser.getAccessToken()));
                        builder.addFormDataPart("lang", DeviceUtils.getLanguage(EApp.getInstance()));
                        builder.addFormDataPart("device", "android");
                        builder.addFormDataPart("files", file.getName(), body);
                        builder.build().l();
                    }else {

                    Log.d("1111","file==null");
                    }

                }
            }));
            thread.start();
        }
    }

    @OnClick(R.id.btn_pic)
    public void pickImage() {
        // The camera option is off and at most 5 images can be chosen.
        MultiImageSelector selector = MultiImageSelector.create();
        selector.showCamera(false);
        selector.count(5);
        selector.e();

        // Passes the previous selection back to the picker; on the first call this is null.
        selector.origin(selectedImages);
        // The result comes back through onActivityResult with request code 258.
        selector.start(this, 258);
    }

    @OnClick(R.id.btn_send)
    public void senddate() {
        if (currentUser == null) {
            return;
        }
        // Cleared first, so repeated sends do not pile up delete rows from earlier clicks.
        pendingDeletes.clear();
        SQLiteDatabase db = openOrCreateDatabase(Constants.DB_NAME, Context.MODE_PRIVATE, null);
        //new 的数据，新增
        String format1 = String.format("select * from %1$s where rowId is null;", "folder");
        ArrayList<Folder> foldersnew = DatabaseManager.getInstance().queryFolders(db, format1);

        String format2 = String.format("select * from %1$s where rowId is null;", "document");
        ArrayList<Document> nodeInsert = DatabaseManager.getInstance().queryDocuments(db, format2);

        String format3 = String.format("select * from %1$s where rowId is null;", "paper");
        ArrayList<Paper> papersnew = DatabaseManager.getInstance().queryPapers(db, format3);
        //更新的数据
        String format4 = String.format("select * from %1$s where mergeUpdate > 0 and rowId is not null;", "folder");
        ArrayList<Folder> foldersupdate = DatabaseManager.getInstance().queryFolders(db, format4);

        String format5 = String.format("select * from %1$s where mergeUpdate > 0 and rowId is not null;", "document");
        ArrayList<Document> nodeUpade = DatabaseManager.getInstance().queryDocuments(db, format5);

        String format6 = String.format("select * from %1$s where mergeUpdate > 0 and rowId is not null;", "paper");
        ArrayList<Paper> papersupdate = DatabaseManager.getInstance().queryPapers(db, format6);
        //删除的数据
        String format7 = String.format("select * from %1$s where tableName is 'paper' ;", "MergeDelete");
        ArrayList<Delete> papersdelete = DatabaseManager.getInstance().queryDeletes(db, format7);

        String format8 = String.format("select * from %1$s where tableName is 'folder' ;", "MergeDelete");
        ArrayList<Delete> folderdelete = DatabaseManager.getInstance().queryDeletes(db, format8);

        String format9 = String.format("select * from %1$s where tableName is 'document' ;", "MergeDelete");
        ArrayList<Delete> nodedelete = DatabaseManager.getInstance().queryDeletes(db, format9);


        // The same three delete lists are also placed in the per-table payloads below, so
        // pendingDeletes holds the same Delete objects.
        pendingDeletes.addAll(papersdelete);
        pendingDeletes.addAll(nodedelete);
        pendingDeletes.addAll(folderdelete);


        // Each table gets its own insert, update and delete lists in a Push*Data object, and
        // PushData groups the three.
        PushData data = new PushData();
        PushFolderData push_folder = new PushFolderData();
        push_folder.setInsert(foldersnew);
        push_folder.setUpdate(foldersupdate);
        push_folder.setDelete(folderdelete);

        PushPaperData push_paper = new PushPaperData();
        push_paper.setDelete(papersdelete);
        push_paper.setInsert(papersnew);
        push_paper.setUpdate(papersupdate);

        PushDocumentData push_document = new PushDocumentData();
        push_document.setDelete(nodedelete);
        push_document.setInsert(nodeInsert);
        push_document.setUpdate(nodeUpade);

        data.setFolder(push_folder);
        data.setPaper(push_paper);
        data.setDocument(push_document);
        // The assembled payload is serialized with Gson only for this log line; this method sends
        // nothing over the network.
        Log.d("TestActivity", "===" + new Gson().toJson(data));

    }

}
