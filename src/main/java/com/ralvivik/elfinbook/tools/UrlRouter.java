package com.ralvivik.elfinbook.tools;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.ralvivik.elfinbook.ui.WebActivity;

/**
 * Opens shop links: in the Taobao app when it is installed (its "taobao://" scheme), otherwise in
 * the app's WebActivity or, when not in-app, in the system browser.
 */
public class UrlRouter {

    private static final String TAOBAO_PACKAGE = "com.taobao.taobao";

    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static void openUrl(Context context, String title, String url, boolean inApp) {
        Intent intent;
        if (isAppInstalled(context, TAOBAO_PACKAGE)) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url.replaceFirst("^https?://", "taobao://")));
        } else if (inApp) {
            WebActivity.startWebWithTitle(context, title, url);
            return;
        } else {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
