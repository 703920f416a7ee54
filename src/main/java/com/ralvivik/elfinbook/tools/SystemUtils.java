/*
 * Static helpers that read the device's locale, identifiers, memory, storage and packages, plus a
 * few that open settings or request a shortcut. The only stored state is the fallback device id in
 * the "system_utils" preferences, which getDeviceIdentifier writes once and getDeviceInfoJson
 * reuses through it. Helpers without a Context parameter take the application from
 * BaseApplication.
 */
package com.ralvivik.elfinbook.tools;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.drawable.Icon;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;

import com.ralvivik.elfinbook.BaseApplication;

import java.util.Locale;
import java.util.UUID;

/**
 * Device and system facts: language, device id, memory and storage, installed apps, app version,
 * notification settings and home-screen shortcuts.
 */
public class SystemUtils {

    /**
     * Preference file and key for the generated device id; renaming either makes the next call
     * create a new id.
     */
    private static final String PREFS = "system_utils";
    private static final String KEY_DEVICE_ID = "device_identifier";

    /** The system language as sent to web pages: "zh-CN", "zh-TW", or the bare language code. */
    public static String getLanguageCode(Context context) {
        Locale locale = context.getResources().getConfiguration().locale;
        String language = locale.getLanguage();
        if ("zh".equals(language)) {
            String country = locale.getCountry();
            // Any Chinese locale outside CN maps to "zh-TW": zh_CN gives "zh-CN", zh_HK gives
            // "zh-TW", en_US gives "en".
            return "CN".equals(country) ? "zh-CN" : "zh-TW";
        }
        return language;
    }

    /** The app's language as the web routes take it: "zh", "zh_tw", or the bare language code. */
    public static String getCurrentLanguageCode() {
        // Rewrites the web form to the route form: "zh-CN" becomes "zh", "zh-TW" becomes "zh_tw",
        // and other codes pass through unchanged.
        return getLanguageCode(BaseApplication.Companion.getInstance()).replace("zh-CN", "zh").replace("zh-TW", "zh_tw");
    }

    public static boolean isChineseLocale(Context context) {
        // Only the language is compared, so zh_CN and zh_TW both count as Chinese.
        return "zh".equals(context.getResources().getConfiguration().locale.getLanguage());
    }

    /**
     * ANDROID_ID when the system gives one, else a random id made once and kept in preferences.
     */
    public static String getDeviceIdentifier(Context context) {
        if (context == null) {
            context = BaseApplication.Companion.getInstance();
        }
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // A null or empty ANDROID_ID falls through to the stored id.
        if (id != null && !id.isEmpty()) {
            return id;
        }
        android.content.SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        id = prefs.getString(KEY_DEVICE_ID, null);
        if (id == null) {
            // A random UUID without dashes, 32 hex characters, made only when no id is stored yet,
            // so later calls return the same value.
            id = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(KEY_DEVICE_ID, id).apply();
        }
        return id;
    }

    /** Total memory in bytes. */
    public static long getTotalMemory() {
        return getMemoryInfo().totalMem;
    }

    /** Available memory in MB. */
    public static long getAvailableMemory() {
        // Integer division to MB drops the remainder: 3,221,225,472 bytes gives 3072.
        return getMemoryInfo().availMem / (1024 * 1024);
    }

    private static ActivityManager.MemoryInfo getMemoryInfo() {
        ActivityManager am = (ActivityManager) BaseApplication.Companion.getInstance().getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(info);
        return info;
    }

    /** Free space of the app's storage in MB. */
    public static long getAvailableStorage() {
        // Measures the partition of the system data directory, the one holding app-private files.
        StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
        return stat.getAvailableBytes() / (1024 * 1024);
    }

    public static boolean isAppInstalled(String packageName, Context context) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static String getAppVersionName(Context context, String packageName) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
            return info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // Null both when the package is not installed and when it declares no version name.
            return null;
        }
    }

    public static void openNotificationSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
        intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
        // The flag lets this start from a non-Activity context such as the application.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /** Asks the launcher to pin a shortcut that starts the app. */
    public static void createShortcut(Context context, int iconRes, int nameRes) {
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // Pinning needs API 26 (Android O) and a launchable app; otherwise the call returns
        // without doing anything.
        if (launch == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }
        ShortcutManager manager = context.getSystemService(ShortcutManager.class);
        // Launchers that cannot pin shortcuts are skipped silently as well.
        if (manager == null || !manager.isRequestPinShortcutSupported()) {
            return;
        }
        launch.setAction(Intent.ACTION_MAIN);
        // The fixed id "app_shortcut" means repeated requests refer to the same shortcut.
        ShortcutInfo info = new ShortcutInfo.Builder(context, "app_shortcut")
                .setIcon(Icon.createWithResource(context, iconRes))
                .setShortLabel(context.getString(nameRes))
                .setIntent(launch)
                .build();
        // With a null callback the app learns nothing about whether the user accepted the pin.
        manager.requestPinShortcut(info, null);
    }

    public static boolean isNotificationEnabled(Context context) {
        return androidx.core.app.NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    public static boolean hasCameraFlash(Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
    }

    /** The device's brand, model, system version and app version as a JSON object. */
    public static String getDeviceInfoJson(Context context) {
        com.google.gson.JsonObject json = new com.google.gson.JsonObject();
        json.addProperty("brand", Build.BRAND);
        json.addProperty("model", Build.MODEL);
        json.addProperty("os_version", Build.VERSION.RELEASE);
        json.addProperty("sdk_int", Build.VERSION.SDK_INT);
        json.addProperty("app_version", getAppVersionName(context, context.getPackageName()));
        // Goes through getDeviceIdentifier, so on a device without ANDROID_ID this may generate
        // and save the fallback id.
        json.addProperty("device_token", getDeviceIdentifier(context));
        return json.toString();
    }
}
