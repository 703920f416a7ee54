/*
 * Saves bitmaps and files to disk and prepares them for sharing. Most share methods do not start
 * an activity. They build an ACTION_SEND intent, wrap it in an EventNames.Share inside a
 * ShareEventWrapper, and post it on LiveDataBus under SHARE_EVENT for a subscriber to show. WeChat
 * image sharing instead calls the WeChat SDK directly. The Observable methods choose between two
 * routes through AppVersionUtils.isWeChatVersionOk(). One is shareFileSynchronously, which posts
 * at call time. The other is shareFileInternal, which posts only after subscription, once a
 * content URI has been resolved off the main thread.
 */
package com.ralvivik.elfinbook.tools;

import android.Manifest;
import android.content.ClipData;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.blankj.utilcode.util.IntentUtils;
import com.hjq.permissions.Permission;
import com.ralvivik.AppConstants;
import com.ralvivik.elfinbook.R;
import com.ralvivik.elfinbook.account.Optional;
import com.ralvivik.elfinbook.event.EventNames;
import com.ralvivik.elfinbook.event.LiveDataBus;
import com.ralvivik.elfinbook.ui.base.BaseActivity;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class ShareUtils {

    /**
     * A null bitmap is ignored. A WeChat API object is created on each call, and when WeChat is
     * missing only a toast is shown.
     */
    public static void shareImageToWeChat(Bitmap bitmap, int bitmapType, Context context) {
        if (bitmap != null) {
            IWXAPI api = WXAPIFactory.createWXAPI(context, AppConstants.WECHAT_APP_ID);
            if (api.isWXAppInstalled() == false) {
                Toast.makeText(context, context.getResources().getString(R.string.WechatNotInstalled), Toast.LENGTH_SHORT).show();
                return;
            }

            String ImagePath = null;
            // A newer WeChat on Android N or later receives a FileProvider URI string, with read
            // access granted, for a copy in the app's image folder. Otherwise the image goes to
            // public external storage and WeChat receives the raw file path.
            if (isWeChatFileShareSupported(context, api) && isNougatOrLater()) {
                String appSaveImagePath = saveBitmapToAppDir(bitmap);
                ImagePath = grantWeChatFileUri(context, new File(appSaveImagePath));
            } else {
                ImagePath = saveBitmapToStorage(bitmap);
            }

            WXImageObject imageObject = new WXImageObject();
            imageObject.setImagePath(ImagePath);

            WXMediaMessage msg = new WXMediaMessage();
            msg.mediaObject = imageObject;
            // The thumbnail is stretched to 200 by 200 whatever the aspect ratio. It is then
            // passed to ImageUtils.compressToMaxSize with the limit 128.
            Bitmap thumbBmp = Bitmap.createScaledBitmap(bitmap, 200, 200, true);
            msg.thumbData = ImageUtils.compressToMaxSize(thumbBmp, 128);

            SendMessageToWX.Req req = new SendMessageToWX.Req();
            // The transaction id is based on milliseconds, so each request made in a different
            // millisecond gets a distinct id.
            req.transaction = System.currentTimeMillis() + ".jpg";
            req.message = msg;
            // WXSceneSession sends the image to a chat conversation rather than to the timeline.
            req.scene = SendMessageToWX.Req.WXSceneSession;
            api.sendReq(req);
        }
    }

    public static boolean isNougatOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
    }

    public static boolean isWeChatFileShareSupported(Context context, IWXAPI api) {
        // True when the installed WeChat reports a supported API level at or above this fixed
        // threshold.
        return api.getWXAppSupportAPI() >= 0x27000D00;
    }

    /**
     * The file becomes its absolute path on the io scheduler and then a content URI on the
     * computation scheduler. Because RxJava 2 cannot emit null, a missing URI is wrapped as an
     * empty Optional.
     */
    private static Observable<Optional<Uri>> buildFileUriObservable(final
                                                           Context context,
                                                           final File file,
                                                           final int flags,
                                                           final String fornatValue) {
        return Observable.just(file)
                // 二级线程执行
                .observeOn(Schedulers.io())
                // 文件路径
                .map(File::getAbsolutePath)
                .observeOn(Schedulers.computation())
                // 获取文件路径的URI
                .map(s -> {
                    // On Android N or later this may start a storage permission request and yield
                    // null.
                    Uri uri = toContentUri(s, context);
                    return Optional.ofNullable(uri);
                });
    }

    /**
     * Looks up a MediaStore row whose DATA column equals path. If one is found, its _ID is
     * appended to contentUri. If not, a row with the path and MIME type is inserted, and the URI
     * returned by insert, which may be null, is given back. The cursor is closed in both branches.
     */
    public static Uri findOrInsertMediaUri(Context context, String path, String mimeType, Uri
            contentUri) {
        ContentResolver resolver = context.getContentResolver();
        Uri uri = null;

        String[] contentColumns = new String[]{MediaStore.MediaColumns._ID};
        String selection = MediaStore.MediaColumns.DATA + "=?";

        Cursor cursor = resolver.query(contentUri, contentColumns, selection, new String[]{path}, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                // _ID is the only column asked for, so its index is found by name.
                int photoId = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
                uri = Uri.withAppendedPath(contentUri, "" + photoId);
            }
            cursor.close();
        }

        if (uri == null) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.MediaColumns.DATA, path);
            values.put(MediaStore.MediaColumns.MIME_TYPE, mimeType);
            uri = resolver.insert(contentUri, values);
        }

        return uri;
    }

    /**
     * Returns null for a null or missing file. The FileProvider authority is written out here,
     * while toProviderUri reads it from a string resource. Read permission is granted only to the
     * WeChat package.
     */
    public static String grantWeChatFileUri(Context context, File file) {
        if (file == null || file.exists() == false) {
            return null;
        }

        Uri uri = androidx.core.content.FileProvider.getUriForFile(context,
                "com.ralvivik.elfinbook.provider", file);
        context.grantUriPermission("com.tencent.mm", uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return uri.toString();
    }

    /**
     * 根据文件返回媒体库uri，没有存储权限时申请权限并返回null
     */
    public static Uri getImageContentUri(Context context, File imageFile) {
        // Without WRITE_EXTERNAL_STORAGE this starts a permission request and returns null at
        // once, without waiting. The caller has to try again after the user grants access.
        int permissionCheck = androidx.core.content.ContextCompat.checkSelfPermission(context,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Uri uri = null;
        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
            //申请
            PermissionTools.request(context, Permission.Group.STORAGE);
            return null;
        }

        String filePath = imageFile.getAbsolutePath();
        Cursor cursor = context.getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=? ",
                new String[]{filePath}, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
                // This base URI is rebuilt from a literal string; the insert below uses
                // EXTERNAL_CONTENT_URI instead.
                Uri baseUri = Uri.parse("content://media/external/images/media");
                uri = Uri.withAppendedPath(baseUri, "" + id);
            }
            cursor.close();
        }

        if (uri == null) {
            // Only the DATA path is inserted here, with no MIME type, unlike findOrInsertMediaUri.
            ContentValues values = new ContentValues();
            values.put(MediaStore.MediaColumns.DATA, filePath);
            uri = context.getContentResolver().insert(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        }
        return uri;
    }

    public static Intent createShareIntent(Bitmap bitmap, Context context) {
        // Saves to the share cache and wraps that file as a FileProvider URI on Android N or
        // later. If the URI is null, null is returned.
        String path = saveBitmapToShareCache(bitmap, context);
        Uri uri = toProviderUri(path, context);
        if (uri == null) {
            return null;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        // The URI is set both as ClipData and as EXTRA_STREAM, so the grant flags below also cover
        // it when the intent is started.
        intent.setClipData(ClipData.newUri(context.getContentResolver(), null, uri));
        intent.setType("image/*");
        // 设置分享图
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        // The subject carries the saved file path.
        intent.putExtra(Intent.EXTRA_SUBJECT, path);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        // CLEAR_TASK together with NEW_TASK clears the target task before the share activity
        // starts.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        return intent;
    }

    private static Uri toContentUri(String path, Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return getImageContentUri(context, new File(path));
        } else {
            return Uri.fromFile(new File(path));
        }
    }

    private static Uri toProviderUri(String path, Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // FileProvider throws IllegalArgumentException when the path lies outside the roots
            // set up for this authority.
            return androidx.core.content.FileProvider.getUriForFile(context,
                    context.getResources().getString(R.string.app_provider),
                    new File(path));
        } else {
            return Uri.fromFile(new File(path));
        }
    }

    /**
     * 将图片保存到外部存储
     */
    public static String saveBitmapToStorage(Bitmap bmp) {
        //生成路径
        String dirName = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "dearxy";
        // The file name comes from the current milliseconds, so two saves in the same millisecond
        // write to the same file. mkdir creates only the last directory level, and the JPEG
        // quality is 60.
        String fileName = System.currentTimeMillis() + ".jpg";
        String pathName = dirName + "/" + fileName;
        //保存图片
        File dir = new File(dirName);
        if (!dir.exists()) {
            dir.mkdir();
        }
        File file = new File(dir, fileName);
        try {
            FileOutputStream fos = new FileOutputStream(file);
            bmp.compress(Bitmap.CompressFormat.JPEG, 60, fos);
            fos.flush();
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        // Null is returned if the write threw.
        return pathName;
    }

    /**
     * 保存到本应用的标准目录下
     * return 返回保存的路径
     */
    public static String saveBitmapToAppDir(Bitmap bitmap) {
        // mkdirs also creates any missing parent directories. The file name is based on
        // milliseconds, as in the other save methods.
        File dir = new File(AppConstants.imageDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }

        String fileName = System.currentTimeMillis() + ".jpg";
        String filePath = AppConstants.imageDir + File.separator + fileName;
        BitmapTools.saveJpegWithLog(bitmap, filePath);
        return filePath;
    }

    /**
     * 保存到分享使用的缓存目录
     */
    public static String saveBitmapToShareCache(Bitmap bitmap, Context context) {
        // The directory comes from ImageCacheDirs, and the file is saved there under a name based
        // on milliseconds.
        File dir = com.img.multi_image_selector.utils.ImageCacheDirs.getCacheDirectory(context);
        if (!dir.exists()) {
            dir.mkdirs();
        }

        String fileName = System.currentTimeMillis() + ".jpg";
        String filePath = dir.getPath() + File.separator + fileName;

        BitmapTools.saveJpegWithLog(bitmap, filePath);
        return filePath;
    }

    private static boolean dispatchShareEvent(String pageId, String filePath, Context context,
                                              Optional<Uri> uriOp, String mimeType, int bitmapType) {
        // The intent always points at a FileProvider URI built from filePath. Its subject is the
        // app name and its type is mimeType.
        Uri fileUri = toProviderUri(filePath, context);
        String filename = context.getResources().getString(R.string.app_name);

        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setClipData(ClipData.newUri(context.getContentResolver(), null, fileUri));
        intent.setType(mimeType);
        intent.putExtra(Intent.EXTRA_STREAM, fileUri);
        intent.putExtra(Intent.EXTRA_SUBJECT, filename);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

        String title = context.getString(R.string.Export);
        // The first argument becomes the event's page id. When it is null, a BaseActivity supplies
        // its own page id and any other context gives an empty string. sharePdfWithSubject passes
        // its subject in this slot.
        if (pageId == null) {
            if (context instanceof BaseActivity) {
                pageId = ((BaseActivity) context).getPageId();
            } else {
                pageId = "";
            }
        }
        // The event lists only this one path, and the method always returns true.
        List<String> pathList = Arrays.asList(filePath);
        EventNames.Share shareInfo = new EventNames.Share(title, pageId, intent, pathList, mimeType, bitmapType);
        ShareEventWrapper shareEventWrapper = new ShareEventWrapper(shareInfo);
        LiveDataBus.post(EventNames.SHARE_EVENT, shareEventWrapper);

        return true;
    }

    public static Observable<Boolean> shareFileByPath(String path, Context context, int bitmapType) {
        if (TextUtils.isEmpty(path)) {
            return Observable.just(false);
        }

        // The MIME type is guessed from the file name and is null for an unknown extension.
        String mimeType = URLConnection.getFileNameMap().getContentTypeFor(path);

        if (AppVersionUtils.isWeChatVersionOk()) {
            return shareFileSynchronously(context, null, path, mimeType, bitmapType);
        } else {
            return shareFileInternal(context, path, null, 0, mimeType, bitmapType);
        }
    }

    public static Observable<Boolean> shareBitmapWithName(Bitmap bitmap, String name, Context context, int bitmapType) {

        // An empty name gives false and writes nothing.
        if (TextUtils.isEmpty(name)) {
            Logger.log("[Share]", "没有添加文件名");
            return Observable.just(false);
        }

        // The directory is created when this method is called, not when the chain is subscribed.
        File dir = new File(AppConstants.imageDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }

        String path = AppConstants.imageDir + File.separator + name;

        // The JPEG is written on the io scheduler when the chain is subscribed.
        return Observable.fromCallable(() -> BitmapTools.saveJpegWithLog(bitmap, path))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(saved -> {
                    // A failed save ends the chain with false, and no share event is posted.
                    if (!saved) {
                        return Observable.just(false);
                    }

                    if (AppVersionUtils.isWeChatVersionOk()) {
                        return shareFileSynchronously(context, null, path, "image/*", bitmapType);
                    } else {
                        return shareFileInternal(context, path, null, 1, "image/*", bitmapType);
                    }
                });
    }

    public static boolean shareMultipleFiles(Context context, String path, List<String> filePathList) {
        // An empty list gives false.
        if (filePathList.isEmpty()) {
            return false;
        }

        String appName = context.getString(R.string.app_name);
        // utilcode wraps the send intent in a chooser; the share sheet lists the apps for the send intent itself.
        Intent intent = IntentUtils.getShareTextImageIntent(appName, new LinkedList<>
                (filePathList)).getParcelableExtra(Intent.EXTRA_INTENT);

        ArrayList<Uri> uriList = new ArrayList<>(filePathList.size());

        for (String p : filePathList) {
            File f = new File(p);
            Uri u = toProviderUri(f.getPath(), context);
            uriList.add(u);
        }

        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uriList);

        // setFlags discards any flags set earlier before NEW_TASK and read permission are added.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        String title = context.getString(R.string.Export);
        // When path is null, context must be a BaseActivity, because here there is no fallback to
        // an empty page id.
        if (path == null) {
            path = ((BaseActivity) context).getPageId();
        }
        EventNames.Share shareInfo = new EventNames.Share(title, path, intent, filePathList, "image/*", -1);
        ShareEventWrapper shareEventWrapper = new ShareEventWrapper(shareInfo);
        LiveDataBus.post(EventNames.SHARE_EVENT, shareEventWrapper);

        return true;
    }

    // 带标题分享pdf文件
    public static Observable<Boolean> sharePdfWithSubject(Context context, String subject, String path) {
        // Both path and subject must be non-empty, or false is returned without posting anything.
        if (TextUtils.isEmpty(path)) {
            return Observable.just(false);
        }

        if (TextUtils.isEmpty(subject)) {
            return Observable.just(false);
        }

        if (AppVersionUtils.isWeChatVersionOk()) {
            return shareFileSynchronously(context, subject, path, "application/pdf", -1);
        } else {
            return shareFileInternal(context, path, subject, 0, "application/pdf", -1);
        }
    }

    public static Observable<Boolean> sharePdf(String path, Context context) {
        if (TextUtils.isEmpty(path)) {
            return Observable.just(false);
        }

        if (AppVersionUtils.isWeChatVersionOk()) {
            return shareFileSynchronously(context, null, path, "application/pdf", -1);
        } else {
            return shareFileInternal(context, path, null, 0, "application/pdf", -1);
        }
    }

    public static void shareText(Context context, String text, String title, String subject, String dialogTitle) {
        // Empty text is ignored. The context must be a BaseActivity, and the event carries the
        // text itself as its single entry.
        if (TextUtils.isEmpty(text)) {
            return;
        }

        Intent share = new Intent(android.content.Intent.ACTION_SEND);
        share.setType("text/plain");
        share.putExtra(Intent.EXTRA_TEXT, text);

        // 添加分享内容标题
        share.putExtra(Intent.EXTRA_TITLE, title);
        // 添加分享内容主题
        share.putExtra(Intent.EXTRA_SUBJECT, subject);

        share.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        EventNames.Share shareInfo = new EventNames.Share(dialogTitle, ((BaseActivity) context).getPageId(),
                share, Collections.singletonList(text), "text/plain",
                0);
        ShareEventWrapper shareEventWrapper = new ShareEventWrapper(shareInfo);
        LiveDataBus.post(EventNames.SHARE_EVENT, shareEventWrapper);
    }

    private static Observable<Boolean> shareFileInternal(Context context, String path, String title, int flags, String formatValue, int bitmapType) {
        // On subscription the path becomes a File, then a URI resolved on background schedulers,
        // and finally dispatchShareEvent runs on the main thread. On Android N or later, resolving
        // the URI may insert a MediaStore row or start a permission request before the event is
        // posted.
        return Observable.just(path)
                // 文件路径
                .map(File::new)
                .flatMap(file -> buildFileUriObservable(context, file, flags, formatValue))
                // 回到主线程
                .observeOn(AndroidSchedulers.mainThread())
                .map(uriOptional -> dispatchShareEvent(title, path, context, uriOptional, formatValue, bitmapType));
    }

    /**
     * 同步执行分享
     */
    public static Observable<Boolean> shareFileSynchronously(Context context, String title, String path, String mimeType, int bitmapType) {
        // dispatchShareEvent runs as soon as this method is called, so the event is posted even if
        // the returned Observable is never subscribed; subscribing only delivers the true result.
        return Observable.just(dispatchShareEvent(title, path, context, Optional.empty(), mimeType, bitmapType));
    }
}
