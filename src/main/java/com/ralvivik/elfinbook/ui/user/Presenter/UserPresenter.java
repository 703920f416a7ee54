/*
 * Presenter that runs a signed-in user's network work for a ResetPsdView: login, registration and
 * verification codes, recycle-bin listing and recovery, payments, ads, version checks, and
 * background upload of page images and compressed logs. Most public methods first check
 * connectivity, then issue a Retrofit call or an RxJava chain observed on the main thread, and
 * report back through the view only while getView() is non-null. Image uploads are Runnables built
 * by createUploadTask and run on worker threads; they share the instance counter uploadedCount and
 * the static retry and failure maps, guarded by a lock on UserPresenter.class. Login success reads
 * stored AppConfig state to pick and initialize a per-account SQLite database before telling the
 * view.
 */
package com.ralvivik.elfinbook.ui.user.Presenter;

import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ralvivik.EApp;
import com.ralvivik.AppConstants;
import com.ralvivik.elfinbook.R;
import com.ralvivik.elfinbook.data.Folder;
import com.ralvivik.elfinbook.data.Paper;
import com.ralvivik.elfinbook.data.PreferManager;
import com.ralvivik.elfinbook.data.RecycleBin;
import com.ralvivik.elfinbook.data.TrashDocment;
import com.ralvivik.elfinbook.data.TrashFolder;
import com.ralvivik.elfinbook.data.TrashPaper;
import com.ralvivik.elfinbook.prefs.AppConfig;
import com.ralvivik.elfinbook.api.ElfinbookApi;
import com.ralvivik.elfinbook.mvp.base.BaseModel;
import com.ralvivik.elfinbook.mvp.base.BasePresenter;
import com.ralvivik.elfinbook.mvp.base.ResponseFunc;
import com.ralvivik.elfinbook.sqlite.DocumentStore;
import com.ralvivik.elfinbook.sqlite.ElfinSqliteHelper;
import com.ralvivik.elfinbook.sqlite.DatabaseManager;
import com.ralvivik.elfinbook.threadPool.UploadThreadPool;
import com.ralvivik.elfinbook.tools.AppLogUtil;
import com.ralvivik.elfinbook.tools.OcrHelper;
import com.ralvivik.elfinbook.tools.TdUtils;
import com.ralvivik.elfinbook.tools.Logger;
import com.ralvivik.elfinbook.tools.DoubleClickGuard;
import com.ralvivik.elfinbook.tools.StringUtils;
import com.ralvivik.elfinbook.tools.ToastUtils;
import com.ralvivik.elfinbook.tools.Md5Utils;
import com.ralvivik.elfinbook.tools.GsonUtils;
import com.ralvivik.elfinbook.tools.ImageUtils;
import com.ralvivik.elfinbook.tools.SystemUtils;
import com.ralvivik.elfinbook.tools.LogUtils;
import com.ralvivik.elfinbook.ui.base.data.StateException;
import com.ralvivik.elfinbook.ui.filemanage.MainActivity;
import com.ralvivik.elfinbook.ui.filemanage.ocr.OcrLangTypeView;
import com.ralvivik.elfinbook.ui.user.Model.CodeModel;
import com.ralvivik.elfinbook.ui.user.Model.CountryBean;
import com.ralvivik.elfinbook.ui.user.Model.FileTokenInfoModel;
import com.ralvivik.elfinbook.ui.user.Model.IndexAdModel;
import com.ralvivik.elfinbook.ui.user.Model.NewVersion;
import com.ralvivik.elfinbook.ui.user.Model.OcrLangTypeModel;
import com.ralvivik.elfinbook.ui.user.Model.PayParamsModel;
import com.ralvivik.elfinbook.ui.user.Model.UserModel;
import com.ralvivik.elfinbook.ui.user.Model.WxUserModel;
import com.ralvivik.elfinbook.ui.user.ResetPsdView;
import com.qiniu.android.http.ResponseInfo;
import com.tencent.bugly.crashreport.CrashReport;

import com.qiniu.android.storage.UploadManager;

import rx.Observer;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.Unit;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UserPresenter extends BasePresenter<ResetPsdView> {

    public static Map<String, Integer> pageCounts = new HashMap<>();
    // upload retries per paper id
    public static Map<String, Integer> retryCounts = Collections.synchronizedMap(new HashMap<>());
    public static Map<String, String> paperNames = new HashMap<>();
    // paper id -> image file name of uploads that failed
    public static Map<String, String> failedPaperPaths = new HashMap<>();
    /**
     * Set during login when an account database is opened; its writable database is handed to
     * DatabaseManager.initialize.
     */
    private ElfinSqliteHelper dbHelper;
    /**
     * Number of upload runnables that have finished an attempt in the current batch, shared across
     * worker threads and compared with the batch size to decide when to call onCancelled. Most
     * increments happen under the UserPresenter.class lock; resetUploadCount sets it back to zero.
     */
    private int uploadedCount;
    /**
     * Last login error code taken from a StateException, starting at -1 and clamped so every
     * negative code reads as -1; read through getLoginErrorCode.
     */
    private int lastErrorCode = -1;


    /**
     * Attaches the view at construction; every callback below still guards with getView() != null
     * before calling it.
     */
    public UserPresenter(ResetPsdView view) {
        attachView(view);
    }

    /**
     * Success handler for refreshUserInfo: serializes the user model to JSON, passes it to the
     * view, then saves the same JSON as user info in PreferManager, so the preference is written
     * even when no view is attached.
     */
    private void saveUserInfo(Object result) {
        String json = GsonUtils.toJsonUncached(result);

        if (getView() != null) {
            getView().onNameChecked(json);
        }

        Log.d("UserInfo", "received user info");
        PreferManager.getInstance(EApp.getInstance()).setUserInfo(json);
    }

    /**
     * Failure handler for refreshUserInfo; the view gets a fixed message, while the throwable's
     * own text is only logged.
     */
    private void onUserInfoRefreshFailed(Throwable throwable) {
        Log.d("666", "throwable=" + throwable.getMessage());
        if (getView() != null) {
            getView().onError("refresh user info failed.");
        }
    }

    private void showResetPsd(Object result) {
        if (getView() != null) {
            getView().onResetPsdSuccess();
        }
    }

    /**
     * Re-serializes the raw WeChat login result and parses it as WxUserModel before handing it to
     * the view.
     */
    private void displayWxUserData(Object result) {
        WxUserModel wxUserModel = GsonUtils.parseSafely(GsonUtils.toJsonUncached(result), WxUserModel.class);
        Logger.info("[LoginAction]", "微信登录返回成功:" + wxUserModel.getMessage());
        if (getView() != null) {
            getView().onWxUserLoaded(wxUserModel);
        }
    }

    /**
     * Success handler for loginByPassword: the view gets the user JSON, and AppConfig.switchState
     * is set to true whether or not a view is attached.
     */
    private void showLoginResult(Object result) {
        Logger.debug("登录", "login succeeded");
        if (getView() != null) {
            getView().onStringResult(GsonUtils.toJsonUncached(result));
        }
        AppConfig.switchState = Boolean.TRUE;
    }

    /**
     * Failure handler for loginByPassword. A StateException's code is clamped so any negative
     * value becomes -1 (for example -7 becomes -1, while 1001 is kept), stored in lastErrorCode,
     * and its own message shown; any other throwable has its message shown with double quotes
     * stripped and leaves lastErrorCode unchanged.
     */
    private void showLoginFailure(Throwable throwable) {
        if (throwable instanceof StateException) {
            int code = ((StateException) throwable).getCode();
            if (code < 0) {
                code = -1;
            }
            lastErrorCode = code;
            if (getView() != null) {
                getView().onError(((StateException) throwable).getMsg());
            }
        } else {
            if (getView() != null) {
                String message = throwable.getMessage();
                getView().onError(message.replace("\"", ""));
            }
        }
    }

    /**
     * Success handler for registerUser; passes the registered user's JSON to the view and logs the
     * step.
     */
    private void displayRegisterResult(Object result) {
        Logger.info("[RegisterAction]", "3.注册接口返回成功");
        if (getView() != null) {
            getView().onStringResult(GsonUtils.toJsonUncached(result));
        }
        LogUtils.debug("-------", "register succeeded");
    }

    /**
     * Failure handler for registerUser: the view gets the message with double quotes removed, and
     * the full throwable goes to the register log.
     */
    private void displayRegisterFailure(Throwable throwable) {
        if (getView() != null) {
            String message = throwable.getMessage();
            getView().onError(message.replace("\"", ""));
        }
        Logger.exception("[RegisterAction]", "3.x 注册接口返回失败", throwable);
        LogUtils.debug("-------", throwable.toString());
    }

    /**
     * Success handler for requestSmsCode; the result is parsed as a CodeModel for the view.
     */
    private void onCodeReceived(Object result) {

        if (getView() != null) {
            getView().onCodeVerified(GsonUtils.parseSafely(GsonUtils.toJsonUncached(result), CodeModel.class));
        }

    }

    /**
     * Success handler for syncUserInfo: besides passing the user JSON to the view, records the
     * current time as the last network time in PreferManager.
     */
    private void loadUserInfo(Object result, Context context) {
        if (getView() != null) {
            getView().onNameChecked(GsonUtils.toJsonUncached(result));
        }
        PreferManager.getInstance(context).setNetTime(System.currentTimeMillis());
    }

    /**
     * Error handler for the redeem call in fetchPaper; prints the stack trace and shows the
     * message without double quotes.
     */
    private void showExchangeError(Throwable e) {
        e.printStackTrace();
        Logger.print("兑换失败");
        if (getView() != null) {
            getView().onError(e.getMessage().replace("\"", ""));
        }
    }

    /**
     * Shared success handler for calls whose result body is not needed; the view only learns that
     * the call completed.
     */
    private void onVoidSuccess(Object result) {
        if (getView() != null) {
            getView().onEmptyResult();
        }
    }

    /**
     * Shared error handler that strips double quotes from the throwable message before showing it.
     */
    private void onVoidError(Throwable e) {
        if (getView() != null) {
            String message = e.getMessage();
            getView().onError(message.replace("\"", ""));
        }
    }

    /**
     * Success handler for updateUserDetails; forwards the updated user model as JSON through
     * onStringMessage.
     */
    private void showSubscriptionUnsubscribed(Object result) {
        if (getView() != null) {
            getView().onStringMessage(GsonUtils.toJsonUncached(result));
        }
    }

    /**
     * Completion callback for the log upload in uploadCompressedLog. The local log cache is
     * cleared whatever the ResponseInfo reports, and the view hears of completion only when
     * showError is false, the same flag that gates error reports in that method.
     */
    private void handleUploadResponse(boolean showError, String key, ResponseInfo info, JSONObject response) {
        AppLogUtil.clearCache();
        Logger.info("[UploadLog]", "压缩日志上传完成");
        if (!showError && getView() != null) {
            getView().onEmptyResult();
        }

    }

    /**
     * Error handler for syncUserInfo: a throwable whose message is exactly "403" makes the view
     * refresh through onRefresh2; any other error shows the generic something-went-wrong string.
     */
    private void showSyncError(Throwable e, Context context) {

        Log.d("666", "throwable=" + e.getMessage());
        if ("403".equals(e.getMessage())) {
            if (getView() != null) {
                getView().onRefresh2();
            }

        } else {
            if (getView() != null) {
                getView().onError(StringUtils.getStringRes(context, R.string.TipSomethingWrong));
            }
        }
    }


    /**
     * Builds one upload job for a page image, or returns null when there is no network, in which
     * case uploadedCount is still advanced so the batch total can be reached. The Runnable blocks
     * on a synchronous Retrofit call, so it runs on a worker thread; retries resubmit the same
     * Runnable to UploadThreadPool. count is the batch size, position and imagePath are echoed
     * back to the view, and path is the file name under the ElfinbookPic folder.
     */
    public Runnable createUploadTask(Context context, UserModel userModel, String paperId, int position, int count, String path, String imagePath, boolean needOri) {
        if (!isNetworkAvailable(context)) {
            Logger.info("[PicturePush]", "0 上传图片没有网络,paperId:" + paperId);
            uploadedCount++;
            return null;
        }

        // Each new task starts its paper at zero retries; this has to happen before the Runnable
        // runs because the failure branches read retryCounts.get(paperId) as an int.
        retryCounts.put(paperId, 0);

        return new Runnable() {
            @Override
            public void run() {
                try {
                    Paper paper = DocumentStore.getInstance().getPaperMap().get(paperId);
                    Logger.info("[PicturePush]", "1 数据库拉取paper,paperId:" + paperId + ",需上传原图:" + needOri);

                    // upload status: 4 uploading, 1 failed, 2 uploaded
                    DocumentStore.getInstance().setPaperSyncStatus(paperId, String.valueOf(4));

                    // The image is looked up in the app's internal ElfinbookPic folder under the
                    // name passed as path.
                    String filePath = AppConstants.getInternalFilePath(context, "ElfinbookPic") + File.separator + path;
                    final File file = new File(filePath);
                    Md5Utils.signWithTimestamp(userModel.getAccessToken());
                    SystemUtils.getDeviceIdentifier(context);

                    // Files that are missing or no larger than 100 bytes are treated as unusable:
                    // the paper is marked "1" without any network call and without retries. For
                    // example a 0-byte file lands here, while a 101-byte file goes on to the
                    // bitmap check.
                    if (!file.exists() || file.length() <= 100L) {
                        Logger.info("[PicturePush]", "3.1 本地图片不存在,上传失败,paperId:" + paperId);
                        // The counter update, failure record and view callbacks run under the
                        // class lock so concurrent tasks see a consistent uploadedCount when
                        // testing uploadedCount >= count for onCancelled.
                        synchronized (UserPresenter.class) {
                            uploadedCount++;
                            failedPaperPaths.put(paperId, path);
                            DocumentStore.getInstance().setPaperSyncStatus(paperId, "1");

                            if (getView() != null) {
                                getView().onFailure(position, imagePath);
                                if (uploadedCount >= count) {
                                    getView().onCancelled();
                                }
                                getView().onErrorCode(count, imagePath);
                            }
                            return;
                        }
                    }
                    Logger.info("[PicturePush]", "3.1 本地图片存在,paperId:" + paperId);
                    Log.d("UserPresenter", "file.exists()");
                    // A file that exists but does not decode as a bitmap gets a second try through
                    // its media URI; only if both decodes return null is the upload abandoned,
                    // reported to Bugly and marked failed. The decoded bitmaps are not kept; the
                    // check only confirms the file is a readable image.
                    if (BitmapFactory.decodeFile(filePath) == null) {
                        Logger.info("[PicturePush]", "3.1.1 本地图片存在,但获取bitmap失败，尝试另一种方法获取,paperId:" + paperId);
                        if (BitmapFactory.decodeFile(ImageUtils.getImagePathFromDocumentUri(context, ImageUtils.getMediaUriForFile(context, file))) == null) {
                            Logger.error("[PicturePush]", "3.1.2 本地图片存在,但获取bitmap失败！,paperId:" + paperId);
                            CrashReport.postCatchedException(new Exception("Bitmap为null,上传图片失败"));
                            Logger.warn("UserPresenter", "Bitmap为null,上传图片失败");
                            DocumentStore.getInstance().setPaperSyncStatus(paperId, String.valueOf(1));
                            synchronized (UserPresenter.class) {
                                uploadedCount++;
                                failedPaperPaths.put(paperId, path);

                                if (getView() != null) {
                                    getView().onFailure(position, imagePath);
                                    if (uploadedCount >= count) {
                                        getView().onCancelled();
                                    }
                                    getView().onErrorCode(count, imagePath);
                                }
                            }
                            return;
                        }
                    }

                    // The multipart form carries the raw file plus paperId and fileName text
                    // fields.
                    RequestBody imageBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);

                    final MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
                    builder.addFormDataPart("file", file.getName(), imageBody);
                    builder.addFormDataPart("paperId", paperId);
                    builder.addFormDataPart("fileName", file.getName());
                    // 设备端OCR
                    builder.addFormDataPart("ocrDisable", OcrHelper.INSTANCE.isLocalOcrSupported() ? "1" : "0");

                    final List<MultipartBody.Part> parts = builder.build().parts();

                    // execute() performs the request on the current worker thread; the OCR
                    // language from getLanguageCode is sent along with the parts.
                    Response<BaseModel<Object>> execute = retrofit.create(ElfinbookApi.class)
                            .uploadSyncImage(
                                    parts,
                                    getLanguageCode(context)
                            ).execute();
                    // Only HTTP 200 is examined further; any other status goes to the
                    // count-then-retry logic in the outer else branch.
                    if (execute.code() == 200) {
                        final BaseModel baseModel = execute.body();
                        // A 200 reply with no body ends this paper without a retry: its status
                        // becomes "1" and the view gets the per-item and batch callbacks.
                        if (baseModel == null) {
                            Logger.info("[PicturePush]", "4. 上传图片成功，但返回为Null,paperId:" + paperId);

                            DocumentStore.getInstance().setPaperSyncStatus(paperId, "1");
                            synchronized (UserPresenter.class) {
                                uploadedCount++;
                                if (getView() != null) {
                                    if (uploadedCount >= count) {
                                        getView().onCancelled();
                                    }
                                    getView().onFailure(position, imagePath);
                                    getView().onErrorCode(count, imagePath);
                                }
                            }
                            Log.d("UserPresenter", "上传图片成功baseModel==null");
                            return;
                        }
                        // Business code "0" is success: the paper's failure record is removed, its
                        // status set to "2", and the view gets onCodeSent followed by the same
                        // per-item and batch callbacks used on failure.
                        if ("0".equals(baseModel.getCode())) {
                            Logger.info("[PicturePush]", "4 上传图片成功,paperId:" + paperId);
                            synchronized (UserPresenter.class) {
                                uploadedCount++;
                                failedPaperPaths.remove(paperId);

                                Logger.debug("保存图片", "path:" + path + "  imagePath" + paper.getImagePath());
                                DocumentStore.getInstance().setPaperSyncStatus(paperId, "2");

                                if (getView() != null) {
                                    getView().onCodeSent();
                                    getView().onFailure(position, imagePath);
                                    if (uploadedCount >= count) {
                                        getView().onCancelled();
                                    }
                                    getView().onErrorCode(count, imagePath);
                                }
                            }
                            Log.d("UserPresenter", "上传图片成功=" + baseModel.getData());

                        } else {
                            // Any other code counts as a failed attempt; code "1000" skips the
                            // error log but is otherwise handled the same way.
                            if (!"1000".equals(baseModel.getCode())) {
                                Logger.error("[PicturePush]", "4 上传图片失败:" + baseModel.toString() + "paperId:" + paperId);
                            }
                            // The attempt is counted even when it will be retried, so one image
                            // failing three times adds 3 to uploadedCount.
                            synchronized (UserPresenter.class) {
                                uploadedCount++;
                            }

                            // Retry rule: a task starts at 0, so failures seen with counts 0 and 1
                            // resubmit this Runnable (raising the count to 1 and 2), and the third
                            // failure, seen with count 2, gives up. That allows at most three
                            // attempts per paper.
                            if (retryCounts.get(paperId) < 2) {
                                Logger.info("[PicturePush]", "4 上传图片失败后重试,次数:" + String.valueOf(retryCounts.get(paperId)) + " ,paperId:" + paperId);

                                retryCounts.put(paperId, retryCounts.get(paperId) + 1);

                                UploadThreadPool.getInstance().execute(this);
                            } else {

                                synchronized (UserPresenter.class) {
                                    failedPaperPaths.put(paperId, path);
                                    DocumentStore.getInstance().setPaperSyncStatus(paperId, "1");

                                    // The toast is posted to the UI thread because this code runs
                                    // on an upload worker, with getView() cast to Activity for
                                    // that. Its text prefers the response data, then the response
                                    // message, then a fixed fallback.
                                    if (getView() != null) {
                                        ((Activity) getView()).runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                String data = (String) baseModel.getData();
                                                String msg = baseModel.getMessage();
                                                ToastUtils.showLong(
                                                        EApp.getInstance(),
                                                        data != null ? data : (msg != null ? msg : "Unknown Error")
                                                );
                                            }
                                        });

                                        getView().onFailure(position, imagePath);
                                        if (uploadedCount >= count) {
                                            getView().onCancelled();
                                        }

                                        getView().onErrorCode(count, imagePath);
                                    }
                                }
                            }
                        }
                    } else {
                        // 上传图片失败
                        Logger.info("[PicturePush]", "4 上传图片失败:http code:" + execute.code() + "paperId:" + paperId);
                        // HTTP failures follow the same count-then-retry rule as business
                        // failures, allowing up to three attempts per paper before it is marked
                        // "1".
                        synchronized (UserPresenter.class) {
                            uploadedCount++;
                        }

                        if (retryCounts.get(paperId) < 2) {

                            Logger.info("[PicturePush]", "4 上传图片失败后重试,次数:" + String.valueOf(retryCounts.get(paperId)) + " ,paperId:" + paperId);

                            retryCounts.put(paperId, retryCounts.get(paperId) + 1);
                            UploadThreadPool.getInstance().execute(this);

                        } else {

                            synchronized (UserPresenter.class) {
                                // 上传图片失败
                                failedPaperPaths.put(paperId, path);
                                DocumentStore.getInstance().setPaperSyncStatus(paperId, "1");

                                if (getView() != null) {
                                    getView().onFailure(position, imagePath);
                                    if (uploadedCount >= count) {
                                        getView().onCancelled();
                                    }
                                    getView().onErrorCode(count, imagePath);
                                }
                            }
                        }
                    }

                } catch (Exception e) {
                    // Any exception during the attempt, including network errors from execute(),
                    // is a final failure with no retry: the paper is recorded in failedPaperPaths
                    // and marked "1".
                    Logger.exception("[PicturePush]", "4 上传图片失败,抛出异常,paperId:" + paperId, e);
                    Log.d("UserPresenter", "上传图片失败==" + e.toString());
                    synchronized (UserPresenter.class) {
                        uploadedCount++;

                        failedPaperPaths.put(paperId, path);
                        DocumentStore.getInstance().setPaperSyncStatus(paperId, "1");

                        if (getView() != null) {
                            getView().onFailure(position, imagePath);
                            if (uploadedCount >= count) {
                                getView().onCancelled();
                            }
                            getView().onErrorCode(count, imagePath);
                        }
                        e.printStackTrace();
                    }
                }
            }
        };
    }


    /**
     * Both this and notifyUploadCancelled only forward onCancelled to an attached view.
     */
    public void hideLoadingView() {
        if (getView() == null) {
            return;
        }
        getView().onCancelled();
    }

    public void notifyUploadCancelled() {
        if (getView() != null) {
            getView().onCancelled();
        }
    }

    // 登录成功
    public void onLoginSuccess(Object loginResult, Context context) {
        // The login result is round-tripped through JSON so it can be read as a UserModel.
        String json = GsonUtils.toJsonUncached(loginResult);
        UserModel userModel = GsonUtils.parseSafely(json, UserModel.class);

        // Each successful login resets isCloudAccess before the account branches run.
        AppConstants.isCloudAccess = false;

        // isFirstLogin() returning true means this device has already finished an account
        // initialization, since initAccount sets it to true on success. That branch chooses
        // between the same user, a new user and a known user; the else branch handles a device
        // with no initialized account.
        if (AppConfig.isFirstLogin()) {//不是第一次登录
            String id = userModel.getUid();
            //判断userid是否和数据库一致，一致就提示直接登入
            if (AppConfig.getUseId().equals(id)) {
                // Same account as the stored user id: the view gets the login JSON at once, and
                // the database and stored user info are left untouched.
                Logger.info("[LoginAction]", "2.1 登录和之前相同的账号,ID:" + id);
                if (getView() != null) {
                    getView().onStringReceived(GsonUtils.toJsonUncached(loginResult));
                }
                return;
            }

            // From here the account differs from the stored one, so its user info is saved first.
            PreferManager.getInstance(context).setUserInfo(json);

            // AppConfig keeps a string keyed by uid naming that user's database file; an empty
            // value means this uid has no database on this device yet.
            String path = AppConfig.getString(id);
            if (TextUtils.isEmpty(path)) {
                Logger.info("[LoginAction]", "2.2 登录新账号,ID:" + id);

                // New account: it becomes the current user and its database file is named uid +
                // ".db", so uid 42 gives 42.db; that name is set as the active database name
                // before ElfinSqliteHelper is obtained.
                AppConfig.setUseId(id);
                AppConfig.saveString(id, id + ".db");

                //重新登录或切换用户初始化数据库
                AppConstants.setDbName(AppConfig.getString(id));
                Log.d("UserPresenter", " Constant.SQLIT_NAME1=" + AppConstants.dbName);
                //初始化公共数据库
                dbHelper = ElfinSqliteHelper.getInstance(context);

                // Once DatabaseManager has initialized and supplies the folder,
                // onNewAccountFolderReady stores it and calls initAccount with type 2, which tells
                // the view on success.
                DatabaseManager.getInstance(context).initialize(dbHelper.getWritableDatabase(), folder -> onNewAccountFolderReady(context, id, loginResult, userModel, folder));

            } else {
                Logger.info("[LoginAction]", "2.3 登录之前登录过的账号,ID:" + id);

                // Known account: its stored database name is reused and it becomes the current
                // user; the callback only updates the folder and notifies the view, with no server
                // initialization.
                AppConstants.setDbName(path);
                AppConfig.setUseId(id);
                Log.d("UserPresenter", " Constant.SQLIT_NAME2=" + AppConstants.dbName);
                //初始化公共数据库
                dbHelper = ElfinSqliteHelper.getInstance(context);
                DatabaseManager.getInstance(context).initialize(dbHelper.getWritableDatabase(), folder -> handleClipsUpload(loginResult, folder));

            }
        } else {
            //第一次登录，初始化用户并更新基本信息
            Logger.info("[LoginAction]", "2.0 此设备第一次等,ID:" + userModel.getUid());
            // First login on the device: initAccount with type 1 asks the server to initialize
            // and, on success, records this uid with the database name ElfinBook.db.
            initAccount(context, userModel.getUid(), loginResult, 1, userModel.getAccessToken());
        }
    }

    /**
     * Sends recoverDocument with title and type. A network failure or an empty body calls
     * onLogout, code "0" calls onFinished, and any other code shows the response data as text.
     * unbindAccount and recoverPaper apply the same rules.
     */
    public void cancelAccount(Context context, String pageType, String title, String type) {
        Call<BaseModel<Object>> call = retrofit.create(ElfinbookApi.class).recoverDocument(title, type);
        call.enqueue(new Callback<BaseModel<Object>>() {
            @Override
            public void onFailure(Call<BaseModel<Object>> call, Throwable t) {
                if (getView() != null) {
                    getView().onLogout();
                }
            }

            @Override
            public void onResponse(Call<BaseModel<Object>> call, Response<BaseModel<Object>> response) {
                BaseModel<Object> baseModel = response.body();
                if (baseModel == null) {
                    if (getView() != null) {
                        getView().onLogout();
                    }
                } else {
                    if ("0".equals(baseModel.getCode())) {
                        if (getView() != null) {
                            getView().onFinished();
                        }
                    } else {

                        if (getView() != null) {
                            getView().onError((baseModel.getData()).toString());
                        }
                    }

                }
            }
        });
    }

    /**
     * Callback for a newly seen account once its database is ready: publishes the folder to EApp,
     * then runs the server initialization with type 2 and the user's access token.
     */
    private void onNewAccountFolderReady(Context context, String uid, Object loginResult, UserModel userModel, Folder folder) {
        EApp.getInstance().updateFolder(folder);
        initAccount(context, uid, loginResult, 2, userModel.getAccessToken());
    }

    /**
     * Callback for a previously seen account: publishes the folder to EApp and passes the login
     * JSON to the view.
     */
    private void handleClipsUpload(Object result, Folder folder) {
        EApp.getInstance().updateFolder(folder);
        if (getView() != null) {
            getView().onStringReceived(GsonUtils.toJsonUncached(result));
        }
    }

    /**
     * Same callback rules as cancelAccount, but the call is recoverFolder with rowid and type.
     */
    public void unbindAccount(Context context, String pageType, String rowid, String type) {
        Call<BaseModel<Object>> call = retrofit.create(ElfinbookApi.class).recoverFolder(rowid, type);
        call.enqueue(new Callback<BaseModel<Object>>() {
            @Override
            public void onFailure(Call<BaseModel<Object>> call, Throwable t) {
                if (getView() != null) {
                    getView().onLogout();
                }
            }

            @Override
            public void onResponse(Call<BaseModel<Object>> call, Response<BaseModel<Object>> response) {
                BaseModel<Object> baseModel = response.body();
                if (baseModel == null) {
                    if (getView() != null) {
                        getView().onLogout();
                    }
                } else {
                    if ("0".equals(baseModel.getCode())) {
                        if (getView() != null) {
                            getView().onFinished();
                        }
                    } else {

                        if (getView() != null) {
                            getView().onError((baseModel.getData()).toString());
                        }
                    }

                }
            }
        });
    }

    /**
     * Same callback rules as cancelAccount, but the call is recoverPaper with rowid and type.
     */
    public void recoverPaper(Context context, String pageType, String rowid, String type) {
        Call<BaseModel<Object>> call = retrofit.create(ElfinbookApi.class).recoverPaper(rowid, type);
        call.enqueue(new Callback<BaseModel<Object>>() {
            @Override
            public void onFailure(Call<BaseModel<Object>> call, Throwable t) {
                if (getView() != null) {
                    getView().onLogout();
                }
            }

            @Override
            public void onResponse(Call<BaseModel<Object>> call, Response<BaseModel<Object>> response) {
                BaseModel<Object> baseModel = response.body();
                if (baseModel == null) {
                    if (getView() != null) {
                        getView().onLogout();
                    }
                } else {
                    if ("0".equals(baseModel.getCode())) {
                        if (getView() != null) {
                            getView().onFinished();
                        }
                    } else {

                        if (getView() != null) {
                            getView().onError((baseModel.getData()).toString());
                        }
                    }

                }
            }
        });
    }

    /**
     * Returns the saved OCR language, or "zh" when none is saved; in that case a MainActivity
     * context also triggers loadOcrLanguages, while the current caller still receives "zh".
     */
    private String getLanguageCode(Context context) {
        String ocrLang = AppConfig.getOcrLang();
        if (ocrLang == null) {
            if (context instanceof MainActivity) {
                loadOcrLanguages(context);
            }
            ocrLang = "zh";
        }
        return ocrLang;
    }

    /**
     * Lists trashed documents. Offline shows the network-unavailable string; an empty body reports
     * the raw response; code "0" hands the RecycleBin to onDocumentsLoaded; other codes show
     * "code=" plus the code. loadTrashFolders and loadTrashPapers follow the same rules.
     */
    public void loadTrashDocuments(Context context, String source, String id, String accessToken) {
        if (!isNetworkAvailable(context)) {
            if (getView() != null) {
                getView().onError(StringUtils.getStringRes(context, R.string.NetworkUnavailable));
            }
            return;
        }

        Call<BaseModel<RecycleBin<TrashDocment>>> call = retrofit.create(ElfinbookApi.class).getTrashDocuments(id, accessToken);
        call.enqueue(new Callback<BaseModel<RecycleBin<TrashDocment>>>() {
            @Override
            public void onFailure(Call<BaseModel<RecycleBin<TrashDocment>>> call, Throwable t) {
                if (getView() != null) {
                    getView().onError(t.toString());
                }
            }

            @Override
            public void onResponse(Call<BaseModel<RecycleBin<TrashDocment>>> call,
                    Response<BaseModel<RecycleBin<TrashDocment>>> response) {
                BaseModel baseModel = response.body();
                if (baseModel == null) {
                    if (getView() != null) {
                        getView().onError("baseModel==null" + response.toString());
                    }
                } else {
                    if ("0".equals(baseModel.getCode())) {
                        RecycleBin<TrashDocment> recycleBindoc =
                                response.body().getData();
                        Log.d("1111", " recycleBindoc=" + GsonUtils.toJson(recycleBindoc));
                        if (getView() != null) {
                            getView().onDocumentsLoaded(recycleBindoc);
                        }
                    } else {
                        if (getView() != null) {
                            getView().onError("code=" + baseModel.getCode());
                        }

                    }
                }
            }
        });
    }

    /**
     * Same flow as loadTrashDocuments, using getTrashFolders and onFoldersLoaded.
     */
    public void loadTrashFolders(Context context, String source, String id, String accessToken) {
        if (!isNetworkAvailable(context)) {
            if (getView() != null) {
                getView().onError(StringUtils.getStringRes(context, R.string.NetworkUnavailable));
            }
            return;
        }

        Call<BaseModel<RecycleBin<TrashFolder>>> call = retrofit.create(ElfinbookApi.class).getTrashFolders(id, accessToken);
        call.enqueue(new Callback<BaseModel<RecycleBin<TrashFolder>>>() {
            @Override
            public void onFailure(Call<BaseModel<RecycleBin<TrashFolder>>> call, Throwable t) {
                if (getView() != null) {
                    getView().onError(t.toString());
                }
            }

            @Override
            public void onResponse(Call<BaseModel<RecycleBin<TrashFolder>>> call,
                    Response<BaseModel<RecycleBin<TrashFolder>>> response) {
                BaseModel baseModel = response.body();
                if (baseModel == null) {
                    if (getView() != null) {
                        getView().onError("baseModel==null" + response.toString());
                    }
                } else {
                    if ("0".equals(baseModel.getCode())) {
                        RecycleBin<TrashFolder> recycleBinFolder =
                                response.body().getData();
                        Log.d("1111", " recycleBinFolder =" + GsonUtils.toJson(recycleBinFolder));
                        if (getView() != null) {
                            getView().onFoldersLoaded(recycleBinFolder);
                        }
                    } else {
                        if (getView() != null) {
                            getView().onError("code=" + baseModel.getCode());
                        }

                    }
                }
            }
        });
    }

    /**
     * Same flow as loadTrashDocuments, using getTrashPapers and onPapersLoaded.
     */
    public void loadTrashPapers(Context context, String source, String id, String accessToken) {
        if (!isNetworkAvailable(context)) {
            if (getView() != null) {
                getView().onError(StringUtils.getStringRes(context, R.string.NetworkUnavailable));
            }
            return;
        }

        Call<BaseModel<RecycleBin<TrashPaper>>> call = retrofit.create(ElfinbookApi.class).getTrashPapers(id, accessToken);
        call.enqueue(new Callback<BaseModel<RecycleBin<TrashPaper>>>() {
            @Override
            public void onFailure(Call<BaseModel<RecycleBin<TrashPaper>>> call, Throwable t) {
                if (getView() != null) {
                    getView().onError(t.toString());
                }
            }

            @Override
            public void onResponse(Call<BaseModel<RecycleBin<TrashPaper>>> call,
                    Response<BaseModel<RecycleBin<TrashPaper>>> response) {
                BaseModel baseModel = response.body();
                if (baseModel == null) {
                    if (getView() != null) {
                        getView().onError("baseModel==null" + response.toString());
                    }
                } else {
                    if ("0".equals(baseModel.getCode())) {
                        RecycleBin<TrashPaper> recycleBinPaper =
                                response.body().getData();
                        if (getView() != null) {
                            getView().onPapersLoaded(recycleBinPaper);
                        }

                        Log.d("1111", " recycleBinPaper =" + GsonUtils.toJson(recycleBinPaper));
                    } else {
                        if (getView() != null) {
                            getView().onError("code=" + baseModel.getCode());
                        }

                    }
                }
            }
        });
    }

    /**
     * Calls redeemCoupon with id and vipStatus; ResponseFunc is applied after observeOn, so that
     * mapping runs on the main thread, and failures reach showExchangeError.
     */
    public void fetchPaper(Context context, String source, String id, int vipStatus) {
        if (!isNetworkAvailable(context)) {
            if (getView() != null) {
                getView().onError(StringUtils.getStringRes(context, R.string.NetworkUnavailable));
            }
            return;
        }

        subscription = createApi(ElfinbookApi.class)
                .redeemCoupon(id, vipStatus)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .map(new com.ralvivik.elfinbook.mvp.base.ResponseFunc<>())
                .subscribe(this::showResultData, this::showExchangeError);
    }

    /**
     * Success handler for fetchPaper, passing the result JSON to onSubmitted.
     */
    private void showResultData(Object result) {
        if(getView()!=null) {
            getView().onSubmitted(GsonUtils.toJsonUncached(result));
        }
    }

    /**
     * Fetches the device config as a NewVersion only after the user protocol has been shown;
     * otherwise it returns silently. Errors from the call are ignored.
     */
    public void checkNewVersion(Context context) {
        if (!isNetworkAvailable(context)) {
            if (getView() != null) {
                getView().onError(StringUtils.getStringRes(context, R.string.NetworkUnavailable));
            }
            return;
        }

        if (!AppConfig.isShownUserProtocol()) {
            return;
        }

        subscription = createApi(ElfinbookApi.class)
                .getDeviceConfig()
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Observer<NewVersion>() {
                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(NewVersion newVersion) {
                        if (getView() != null) {
                            getView().onNewVersion(newVersion);
                        }
                    }

                    @Override
                    public void onCompleted() {
                    }
                });
    }

    /**
     * Asks the server to initialize the account through initSync, signing the last argument, which
     * callers fill with the access token; the second argument receives the user id. Offline it
     * returns with no callback, and a null body is only logged. On code "0" the view gets the
     * login JSON and the first-login flag is set to true; type 1 also records the id as current
     * user with database ElfinBook.db.
     */
    public void initAccount(Context context, String accessToken, Object loginResult, int type, String data) {

        Logger.info("[LoginAction]", "3 初始化,ID:" + accessToken);

        if (!isNetworkAvailable(context)) {
            return;
        }

        Call<BaseModel<Object>> call = retrofit.create(ElfinbookApi.class).initSync(Md5Utils.signWithTimestamp(data));
        call.enqueue(new Callback<BaseModel<Object>>() {
            @Override
            public void onFailure(Call<BaseModel<Object>> call, Throwable t) {
                if (getView() != null) {
                    getView().onError("初始化失败" + t.toString());
                }
                Log.d("1111", "t=" + t.toString());
            }

            @Override
            public void onResponse(Call<BaseModel<Object>> call, Response<BaseModel<Object>> response) {
                BaseModel baseModel = response.body();
                if (baseModel == null) {
                    Log.d("1111", "初始化baseModel==null");
                    return;
                }
                if ("0".equals(baseModel.getCode())) {
                    Logger.info("[LoginAction]", "4.1 初始化成功");
                    if (type == 1) {
                        if (getView() != null) {
                            getView().onStringReceived(GsonUtils.toJsonUncached(loginResult));
                        }
                        AppConfig.setUseId(accessToken);
                        AppConfig.saveString(accessToken, "ElfinBook.db");
                        AppConfig.setFirstLogin(true);
                    } else {
                        if (getView() != null) {
                            getView().onStringReceived(GsonUtils.toJsonUncached(loginResult));
                        }
                        AppConfig.setFirstLogin(true);
                    }
                } else {
                    Logger.error("[LoginAction]", "4.2 初始化失败:" + baseModel.getMessage());
                    if (getView() != null) {
                        getView().onError(baseModel.getMessage());
                    }
                }
                Log.d("1111", "初始化" + response.body().toString());
            }
        });
    }

    /**
     * Refreshes the profile with no connectivity check and without keeping the Subscription;
     * mapping and ModelTransformer run on the io thread, and results go to saveUserInfo or
     * onUserInfoRefreshFailed.
     */
    public void refreshUserInfo() {
        createApi(ElfinbookApi.class)
                .getUserDetail()
                .subscribeOn(rx.schedulers.Schedulers.io())
                .map(new com.ralvivik.elfinbook.mvp.base.ResponseFunc<>())
                .compose(new ModelTransformer<>(UserModel.class))
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(this::saveUserInfo, this::onUserInfoRefreshFailed);
    }

    /**
     * Reports an ad click; the result and any error are only logged.
     */
    public void reportAdClick(Context context, String adId) {
        if (!isNetworkAvailable(context)) {
            return;
        }
        subscription = createApi(ElfinbookApi.class)
                .reportBanner(adId)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Observer<Object>() {
                    @Override
                    public void onError(Throwable throwable) {
                        LogUtils.debug("-----广告点击", throwable.toString());
                    }

                    @Override
                    public void onNext(Object o) {
                        LogUtils.debug("-----广告点击", GsonUtils.toJson(o));
                    }

                    @Override
                    public void onCompleted() {
                    }
                });
    }

    /**
     * Resets the password for account; success calls onResetPsdSuccess through showResetPsd,
     * errors are shown with quotes stripped.
     */
    public void resetPassword(Context context, String s, String account, String password) {
        if (!isNetworkAvailable(context)) {
            if (getView() != null) {
                getView().onError(StringUtils.getStringRes(context, R.string.NetworkUnavailable));
            }
            return;
        }
        subscription = createApi(ElfinbookApi.class)
                .resetPassword(account, password)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .map(new com.ralvivik.elfinbook.mvp.base.ResponseFunc<>())
                .subscribe(this::showResetPsd, this::onVoidError);
    }

    /**
     * Password login: mapping and UserModel conversion run on the io thread before results move to
     * the main thread for showLoginResult or showLoginFailure.
     */
    public void loginByPassword(Context context, String phone, String password) {
        if (!isNetworkAvailable(context)) {
            if (getView() != null) {
                getView().onError(StringUtils.getStringRes(context, R.string.NetworkUnavailable));
            }
            return;
        }
        subscription = createApi(ElfinbookApi.class)
                .login(phone, password)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .map(new com.ralvivik.elfinbook.mvp.base.ResponseFunc<>())
                .compose(new ModelTransformer<>(UserModel.class))
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(this::showLoginResult, this::showLoginFailure);
    }

    /**
     * Registers through registerSite with the name, hashed phone, code and password, using the
     * same threading as loginByPassword.
     */
    public void registerUser(Context context, String userName, String phonehashed, String code, String password) {
        Logger.info("[RegisterAction]", "2.调用用户注册接口");
        if (!isNetworkAvailable(context)) {
            if (getView() != null) {
                getView().onError(StringUtils.getStringRes(context, R.string.NetworkUnavailable));
            }
            return;
        }
        subscription = createApi(ElfinbookApi.class)
                .registerSite(userName, phonehashed, code, password)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .map(new com.ralvivik.elfinbook.mvp.base.ResponseFunc<>())
                .compose(new ModelTransformer<>(UserModel.class))
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(this::displayRegisterResult, this::displayRegisterFailure);
    }

    /**
     * Requests an SMS code for the country id, prefix and phone; the result becomes a CodeModel in
     * onCodeReceived.
     */
    public void requestSmsCode(Context context, String countryId, String prefix, String phone) {
        if (!isNetworkAvailable(context)) {
            if (getView() != null) {
                getView().onError(StringUtils.getStringRes(context, R.string.NetworkUnavailable));
            }
            return;
        }

        subscription = createApi(ElfinbookApi.class)
                .verifySite(countryId, prefix, phone)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .map(new com.ralvivik.elfinbook.mvp.base.ResponseFunc<>())
                .subscribe(this::onCodeReceived, this::onSyncCallError);
    }

    /**
     * Error handler for requestSmsCode, showing the message with double quotes removed.
     */
    private void onSyncCallError(Throwable throwable) {
        if (getView() != null) {
            String message = throwable.getMessage();
            getView().onError(message.replace("\"", ""));
        }
    }

    /**
     * Uses UserInfoTransformer rather than ModelTransformer; results feed loadUserInfo and
     * showSyncError with the same context.
     */
    public void syncUserInfo(Context context, String token) {
        if (!isNetworkAvailable(context)) {
            if (getView() != null) {
                getView().onError(StringUtils.getStringRes(context, R.string.NetworkUnavailable));
            }
            return;
        }

        subscription = createApi(ElfinbookApi.class)
                .getUserDetail()
                .subscribeOn(rx.schedulers.Schedulers.io())
                .map(new com.ralvivik.elfinbook.mvp.base.ResponseFunc<>())
                .compose(new UserInfoTransformer<>(UserModel.class))
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(data -> loadUserInfo(data, context), throwable -> showSyncError(throwable, context));
    }

    /**
     * Sends scanLoginTicket with data and token; code "0" makes the view refresh through
     * onRefresh2, other codes show the response data, and a missing body or network failure shows
     * an error.
     */
    public void logoutUser(Context context, String token, String path, String data) {
        Call<BaseModel<Object>> call = retrofit.create(ElfinbookApi.class).scanLoginTicket(data, token);
        call.enqueue(new Callback<BaseModel<Object>>() {
            @Override
            public void onFailure(Call<BaseModel<Object>> call, Throwable t) {
                if (getView() != null) {
                    getView().onError(t.toString());
                }
            }

            @Override
            public void onResponse(Call<BaseModel<Object>> call,
                    Response<BaseModel<Object>> response) {
                BaseModel<Object> baseModel = response.body();
                if (baseModel == null) {
                    if (getView() != null) {
                        getView().onError("baseModel==null" + response.toString());
                    }
                } else {
                    if ("0".equals(baseModel.getCode())) {
                        if (getView() != null) {
                            getView().onRefresh2();
                        }
                    } else {
                        if (getView() != null) {
                            getView().onError((baseModel.getData()).toString());
                        }

                    }
                }
            }
        });
    }

    /**
     * Submits a complaint with title, num and content on the computation scheduler; success only
     * calls onEmptyResult.
     */
    public void submitUserInfo(Context context, String s, String title, String num, String content) {
        if (!isNetworkAvailable(context)) {
            if (getView() != null) {
                getView().onError(StringUtils.getStringRes(context, R.string.NetworkUnavailable));
            }
            return;
        }

        subscription = createApi(ElfinbookApi.class)
                .submitComplaint(title, num, content)
                .subscribeOn(rx.schedulers.Schedulers.computation())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .map(new com.ralvivik.elfinbook.mvp.base.ResponseFunc<>())
                .subscribe(this::onVoidSuccess, this::onVoidError);
    }

    /**
     * Sends all edited profile fields in one modifyUser call; the resulting UserModel JSON goes to
     * onStringMessage, errors to onCallError.
     */
    public void updateUserDetails(Context context, String s, String modifyName, String modifyCity, String modifyUpdatedCity, String modifyBirthday, String modifyCompany, String modifyPosition, String modifyEmail, String modifyPhone) {
        if (!isNetworkAvailable(context)) {
            if (getView() != null) {
                getView().onError(StringUtils.getStringRes(context, R.string.NetworkUnavailable));
            }
            return;
        }

        subscription = createApi(ElfinbookApi.class)
                .modifyUser(modifyName, modifyCity, modifyUpdatedCity, modifyBirthday, modifyCompany, modifyPosition, modifyEmail, modifyPhone)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .map(new com.ralvivik.elfinbook.mvp.base.ResponseFunc<>())
                .compose(new ModelTransformer<>(UserModel.class))
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(this::showSubscriptionUnsubscribed, this::onCallError);
    }

    /**
     * Error handler for updateUserDetails, showing the message with double quotes removed.
     */
    private void onCallError(Throwable throwable) {
        if (getView() != null) {
            String message = throwable.getMessage();
            getView().onError(message.replace("\"", ""));
        }
    }

    /**
     * Call before starting a new batch of upload tasks, since onCancelled fires once uploadedCount
     * reaches the batch count.
     */
    public void resetUploadCount() {
        uploadedCount = 0;
    }

    /**
     * Zips the log files; the callback passes whether the archive exists on to startLogUpload.
     */
    public void scheduleLogUpload(final boolean showError) {
        AppLogUtil.zipLogFiles(exists -> startLogUpload(showError, exists));
    }

    public int getLoginErrorCode() {
        return lastErrorCode;
    }

    /**
     * Loads the country list. The result is re-parsed as JSON, and only when a "data" object with
     * a "countries" array is present does the view get a list of CountryBean; otherwise nothing
     * happens.
     */
    public void loadCountries(Context context, String vip) {
        if (!isNetworkAvailable(context)) {
            if (getView() != null) {
                getView().onError(StringUtils.getStringRes(context, R.string.NetworkUnavailable));
            }
            return;
        }
        subscription = createApi(ElfinbookApi.class)
                .getCountry()
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Observer<Object>() {
                    @Override
                    public void onError(Throwable throwable) {
                        if (getView() != null) {
                            getView().onError(throwable.toString());
                        }
                    }

                    @Override
                    public void onNext(Object t) {
                        //1.先转化为JsonObj
                        JsonObject jsonObj = new JsonParser()
                                .parse(GsonUtils.toJsonUncached(t))
                                .getAsJsonObject()
                                .getAsJsonObject("data");
                        //2.如果需要获取的字段不为空
                        if (jsonObj != null && jsonObj.has("countries")) {
                            //3.解析出目的字段
                            JsonArray countriesJsonObj = jsonObj.getAsJsonArray("countries");
                            if (getView() != null) {
                                getView().onCountriesLoaded(new ArrayList<>(GsonUtils.toList(countriesJsonObj, CountryBean.class)));
                            }
                        }
                    }

                    @Override
                    public void onCompleted() {
                    }
                });
    }

    /**
     * Sends an email verification code. Offline, or when DoubleClickGuard reports a fast repeat
     * (window argument 2000 ms), it returns without feedback. Outcomes are shown as toasts on the
     * passed context rather than through the view, and success is tracked as
     * Register_SendEmailCode.
     */
    public void sendEmailCode(final Context context, String p1) {
        if (!isNetworkAvailable(context)) {
            return;
        }

        if (DoubleClickGuard.checkFastDoubleClick(3543721, 2000L)) {
            return;
        }

        subscription = createApi(ElfinbookApi.class)
                .sendEmailCode(p1, null)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Observer<Object>() {
                    @Override
                    public void onError(Throwable throwable) {
                        Toast.makeText(context, StringUtils.getStringRes(context, R.string.SendFailed), Toast.LENGTH_SHORT).show();

                    }

                    @Override
                    public void onNext(Object t) {
                        LogUtils.debug("-----邮箱验证码", GsonUtils.toJsonUncached(t));
                        TdUtils.trackEventId("Register_SendEmailCode");
                        Toast.makeText(context, StringUtils.getStringRes(context, R.string.SendSuccess), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onCompleted() {
                    }
                });
    }

    /**
     * Fetches an upload token for category; the response's data element, taken by
     * getNetDataObject, is parsed as FileTokenInfoModel for the view.
     */
    public void fetchUploadToken(Context context, String ts, String category) {

        // The bucket index is "0" only for the "log" category and "1" for any other, so "image"
        // gives "1".
        String bucketIndex = "log".equals(category)?"0":"1";

        if (!isNetworkAvailable(context)) {
            if (getView() != null) {
                getView().onError(StringUtils.getStringRes(context, R.string.NetworkUnavailable));
            }
            return;
        }
        subscription = createApi(ElfinbookApi.class)
                .getQiniuToken(category,bucketIndex,null)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Observer<Object>() {
                    @Override
                    public void onError(Throwable throwable) {
                        if (getView()!=null){
                            getView().onError(throwable.toString());
                        }
                    }

                    @Override
                    public void onNext(Object o) {
                        JsonElement jsonElement = getNetDataObject(o);
                        Logger.print("fetched image upload token");
                        if (getView() != null) {
                            getView().onFileTokenLoaded(GsonUtils.parseSafely(jsonElement.toString(), FileTokenInfoModel.class));
                        }
                    }

                    @Override
                    public void onCompleted() {
                    }
                });
    }

    /**
     * Loads home-page banners as IndexAdModel; offline or on error nothing reaches the view.
     */
    public void loadIndexAd(Context context) {
        if (!isNetworkAvailable(context)) {
            return;
        }
        subscription = createApi(ElfinbookApi.class)
                .getBanners()
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Observer<Object>() {

                    @Override
                    public void onError(Throwable throwable) {
                        LogUtils.debug("-----首页广告", throwable.toString());
                    }

                    @Override
                    public void onNext(Object o) {
                        JsonElement jsonElement = getNetDataObject(o);
                        if (getView() != null) {
                            getView().onAdLoaded(GsonUtils.parseSafely(jsonElement.toString(), IndexAdModel.class));
                        }
                        LogUtils.debug("-----首页广告", GsonUtils.toJson(o));

                    }

                    @Override
                    public void onCompleted() {
                    }
                });
    }

    /**
     * Fetches the OCR language list without a connectivity check. Only a view that is an
     * OcrLangTypeView receives the list; a missing body calls onLogout and a network failure shows
     * the network-unavailable string.
     */
    public void loadOcrLanguages(Context context) {
        retrofit.create(ElfinbookApi.class).getOcrLangs()
                .enqueue(new Callback<BaseModel<List<OcrLangTypeModel>>>() {
                    @Override
                    public void onFailure(Call<BaseModel<List<OcrLangTypeModel>>> call, Throwable t) {
                        if (getView() != null) {
                            getView().onError(StringUtils.getStringRes(context, R.string.NetworkUnavailable));
                        }
                    }

                    @Override
                    public void onResponse(Call<BaseModel<List<OcrLangTypeModel>>> call, Response<BaseModel<List<OcrLangTypeModel>>> response) {
                        BaseModel<List<OcrLangTypeModel>> baseModel = response.body();
                        if (baseModel == null) {
                            if (getView() != null) {
                                getView().onLogout();
                            }
                        } else {
                            if ("0".equals(baseModel.getCode())) {
                                if(getView()!=null&&getView() instanceof OcrLangTypeView) {
                                    ((OcrLangTypeView)getView()).showOcrLangTypes(baseModel.getData());
                                }
                            }else {
                                if (getView() != null) {
                                    getView().onError((baseModel.getData()).toString());
                                }

                            }
                        }
                    }
                });
    }

    /**
     * Requests checkout parameters, passing the source value from TdUtils.getFromValueOrZero; the
     * data element is parsed as PayParamsModel. Any error shows the generic something-went-wrong
     * string.
     */
    public void loadPayInfo(Context context, String token, int vipStatus, String id) {
        if (!isNetworkAvailable(context)) {
            if (getView() != null) {
                getView().onError(StringUtils.getStringRes(context, R.string.NetworkUnavailable));
            }
            return;
        }

        Logger.debug("支付场景", "getPayInfo: " + TdUtils.getFromValueOrZero());
        subscription = createApi(ElfinbookApi.class)
                .checkout(vipStatus, id, TdUtils.getFromValueOrZero())
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Observer<Object>() {
                    @Override
                    public void onError(Throwable throwable) {
                        if (getView() != null) {
                            getView().onError(StringUtils.getStringRes(context, R.string.TipSomethingWrong));
                        }
                    }

                    @Override
                    public void onNext(Object o) {
                        JsonElement jsonElement = getNetDataObject(o);
                        if (getView() != null) {
                            getView().onPayParamsLoaded(GsonUtils.parseSafely(jsonElement.toString(),PayParamsModel.class));
                        }
                    }

                    @Override
                    public void onCompleted() {
                    }
                });
    }

    /**
     * Reports a payment result to the server. The top-level "code" of the reply picks the toast: 0
     * calls onToast(null), any other value passes the pay-failed string.
     */
    public void handlePayCallback(Context context, String s, String data, String orderNo) {
        if (!isNetworkAvailable(context)) {
            return;
        }
        subscription = createApi(ElfinbookApi.class)
                .paypalCallback(data, orderNo)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Observer<Object>() {

                    @Override
                    public void onError(Throwable throwable) {
                        LogUtils.debug("-----支付回调", GsonUtils.toJsonUncached(throwable));
                        if (getView() != null) {
                            getView().onError(StringUtils.getStringRes(context, R.string.TipPayWrong));
                        }
                    }

                    @Override
                    public void onNext(Object o) {
                        LogUtils.debug("-----支付回调", GsonUtils.toJsonUncached(o));
                        int code = new JsonParser()
                                .parse(GsonUtils.toJsonUncached(o))
                                .getAsJsonObject().get("code").getAsInt();
                        if (code == 0) {
                            if (getView() != null) {
                                getView().onToast(null);
                            }
                        } else {
                            if (getView() != null) {
                                getView().onToast(StringUtils.getStringRes(context, R.string.TipPayWrong));
                            }
                        }
                    }

                    @Override
                    public void onCompleted() {
                    }
                });
    }

    /**
     * WeChat OAuth login with the code in data; ModelTransformer is applied without ResponseFunc,
     * and errors are only logged, so the view hears nothing on failure.
     */
    public void loginWithWechat(Context context, String data, int type) {
        LogUtils.debug("-----code", data);
        if (!isNetworkAvailable(context)) {
            if (getView() != null) {
                getView().onError(StringUtils.getStringRes(context, R.string.NetworkUnavailable));
            }
            return;
        }
        subscription = createApi(ElfinbookApi.class)
                .oauthLogin(data, type, null, null, null, null)
                .compose(new ModelTransformer<>(WxUserModel.class))
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Observer<Object>() {
                    @Override
                    public void onError(Throwable throwable) {
                        LogUtils.debug("------------", "1" + throwable.toString());
                    }

                    @Override
                    public void onNext(Object o) {
                        LogUtils.debug("------------", GsonUtils.toJsonUncached(o));
                        displayWxUserData(o);
                    }

                    @Override
                    public void onCompleted() {
                    }
                });
    }

    /**
     * Binds a WeChat login to an account; the old password is MD5-hashed with Md5Utils before
     * sending. Success passes the user JSON to onStringReceived, and errors reach the view and the
     * login log only while a view is attached.
     */
    public void bindWechatUser(Context context, String token, String account, String oldPsd, String userName, String platform) {

        Logger.info("[LoginAction]", "微信登录绑定用户信息");

        if (!isNetworkAvailable(context)) {
            return;
        }
        subscription = createApi(ElfinbookApi.class)
                .bindOauthUser(token, account, userName, platform, Md5Utils.md5(oldPsd))
                .map(new com.ralvivik.elfinbook.mvp.base.ResponseFunc<>())
                .compose(new ModelTransformer<>(UserModel.class))
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Observer<Object>() {
                    @Override
                    public void onError(Throwable throwable) {
                        if (getView() != null) {
                            String message = throwable.getMessage();
                            getView().onError(message.replace("\"", ""));
                            Logger.exception("[LoginAction]", "微信登录绑定用户信息失败:", throwable);
                        }
                    }

                    @Override
                    public void onNext(Object o) {
                        if (getView() != null) {
                            Logger.info("[LoginAction]", "微信登录绑定用户信息成功.");
                            getView().onStringReceived(GsonUtils.toJsonUncached(o));
                        }
                    }

                    @Override
                    public void onCompleted() {
                    }
                });
    }

    /**
     * Callback for zipLogFiles with a Unit return type; it delegates to uploadCompressedLog and
     * returns null as that result.
     */
    public Unit startLogUpload(boolean showError,Boolean exists) {
        uploadCompressedLog(showError, exists);
        return null;
    }

    /**
     * When the zip exists, the ElfinbookCache folder must hold exactly one file, taken as the
     * archive: zero or two files stop with an error log. A token is requested for that file name
     * in category "log", bucket "0", then the file is put with the returned key and token. If the
     * zip does not exist the view gets onError(null).
     */
    private Unit uploadCompressedLog(boolean showError,Boolean exists) {
        if(exists) {
            File folder = new File(AppConstants.getInternalFilePath(EApp.getInstance(), "ElfinbookCache"));
            if (!folder.exists() || !folder.isDirectory()) {

                Logger.error("[UploadLog]", "压缩日志上传失败，文件夹不存在");
                return null;
            }
            final File[] files = folder.listFiles();
            if (files == null || files.length != 1) {
                Logger.error("[UploadLog]", "压缩日志上传失败，文件为空");
                return null;
            }
            subscription = createApi(ElfinbookApi.class)
                    .getQiniuToken("log", "0",files[0].getName())
                    .subscribeOn(rx.schedulers.Schedulers.io())
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new Observer<Object>() {
                        @Override
                        public void onError(Throwable throwable) {
                            Logger.exception("[UploadLog]", "压缩日志上传失败，获取token失败", throwable);
                            // Token errors reach the view only when showError is false.
                            if (!showError && getView() != null) {
                                getView().onError(throwable.getMessage());
                            }
                        }

                        @Override
                        public void onNext(Object o) {
                            //2.解析出目的字段
                            FileTokenInfoModel fileTokenInfoModel = GsonUtils.parseSafely(getNetDataObject(o).toString(), FileTokenInfoModel.class);
                            // The put callback's key, ResponseInfo and JSON response are
                            // forwarded, together with showError, to handleUploadResponse.
                            FileUploader.newUploadManager().put(files[0].getPath(), fileTokenInfoModel.getKey(), fileTokenInfoModel.getUploadToken(),
                                    (key, info, res) -> handleUploadResponse(showError, key, info, res), null);
                        }

                        @Override
                        public void onCompleted() {
                        }
                    });
        }else{
            if (getView() != null) {
                getView().onError(null);
            }
        }
        return null;
    }
}
