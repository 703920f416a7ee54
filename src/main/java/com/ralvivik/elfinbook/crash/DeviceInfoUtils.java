/*
 * Reads version data for the package named by the app_package_name string resource and combines it
 * with the device model, OS release and a device identifier into a multi-line text block. Lookup
 * failures are printed and give empty strings instead of throwing.
 */
package com.ralvivik.elfinbook.crash;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.ralvivik.EApp;
import com.ralvivik.elfinbook.R;
import com.ralvivik.elfinbook.tools.SystemUtils;

public final class DeviceInfoUtils {

    /**
     * Converts the integer versionCode to text, so 42 becomes "42". If the package is not found,
     * the exception is printed and "" is returned.
     */
    public static String getVersionCode(Context cxt) {
        String versionCode = "";
        try {
            PackageManager manager = cxt.getPackageManager();
            PackageInfo info = manager.getPackageInfo(cxt.getResources().getString(R.string.app_package_name), 0);
            versionCode = String.valueOf(info.versionCode);
            if (TextUtils.isEmpty(versionCode)) {
                return "";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    /**
     * 获取版本号
     */
    public static String getVersionName(Context cxt) {
        String versionName = "";
        try {
            PackageManager manager = cxt.getPackageManager();
            PackageInfo info = manager.getPackageInfo(cxt.getResources().getString(R.string.app_package_name), 0);
            versionName = info.versionName;
            // A null or empty versionName comes back as "", so this method never returns null.
            if (TextUtils.isEmpty(versionName)) {
                return "";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionName;
    }

    /**
     * Builds five newline-terminated label:value lines. The device identifier comes from the
     * application instance, while the version lines use the given context.
     */
    public static String getDeviceInfo(Context context){

        String info = "device_token:"+ SystemUtils.getDeviceIdentifier(EApp.getInstance()) +"\n" +
                "Mobile Model:" + Build.MODEL + "\n" +
                "System Version:" + Build.VERSION.RELEASE + "\n" +
                "Application Version:" + getVersionName(context) + "\n" +
                "Application Version Code:" + getVersionCode(context) + "\n";
        return info;
    }
}
