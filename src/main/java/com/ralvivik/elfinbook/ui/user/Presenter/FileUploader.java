/*
 * Uploads one local file to Qiniu cloud storage and reports the outcome through UploadListener.
 * upload first checks the key, token, path and listener, and when a check fails it calls onFailure
 * if a listener exists. Otherwise it gets an UploadManager from newUploadManager, whose single
 * fixed zone host comes from the API base URL, and hands the file to put. The completion handler
 * turns an OK response into onSuccess and anything else into onFailure.
 */
package com.ralvivik.elfinbook.ui.user.Presenter;

import android.app.Activity;

import com.ralvivik.elfinbook.tools.StringUtils;
import com.ralvivik.elfinbook.tools.LogUtils;
import com.ralvivik.elfinbook.ui.base.BaseActivity;

import android.net.Uri;

import com.qiniu.android.common.FixedZone;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.ralvivik.AppConstants;

import org.json.JSONObject;

public class FileUploader {
    private Activity activity;
    private int timeoutSeconds = 400;

    public interface UploadListener {
        void onSuccess(String key);
        void onFailure();
    }

    public FileUploader(BaseActivity activity) {
        this.activity = activity;
    }

    public FileUploader() {
    }

    public void upload(final String key, final String token, String filePath, final UploadListener listener) {
        // With a null listener the call only logs and returns, so the caller gets no signal at
        // all.
        if (StringUtils.isBlank(key) || StringUtils.isBlank(token) || listener == null || filePath == null) {
            if (listener != null) {
                listener.onFailure();
            }
            LogUtils.debug("-----","上传参数不完整");
            return;
        }

        // A new manager is created on every call. onSuccess receives the callback's first string
        // argument. onFailure is called by the parameter check above or when the upload fails.
        UploadManager uploadManager = newUploadManager();
        uploadManager.put(filePath, token, key, new UpCompletionHandler() {
            @Override
            public void complete(String s, com.qiniu.android.http.ResponseInfo responseInfo, JSONObject jsonObject) {
                if (listener != null) {
                    // A null ResponseInfo is treated as a failure, the same as a non-OK status.
                    if (responseInfo != null && responseInfo.isOK()) {
                        listener.onSuccess(s);
                    } else {
                        listener.onFailure();
                    }
                }
            }
        }, null);
    }

    /** The upload form is posted to the host of the API base setting (AppConstants). */
    public static UploadManager newUploadManager() {
        // getEncodedAuthority drops the scheme and path but keeps any port, so a base URL on port
        // 8443 gives a zone host ending in ":8443".
        String host = Uri.parse(AppConstants.apiBaseUrl).getEncodedAuthority();
        return new UploadManager(new Configuration.Builder().zone(new FixedZone(new String[]{host})).build());
    }
}
