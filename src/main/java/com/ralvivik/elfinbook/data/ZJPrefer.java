/*
 * Thin wrapper that opens one MMKV store, which implements SharedPreferences, by name and exposes
 * typed reads and writes on it. Each put commits at once, and getString falls back to an empty
 * string for a missing key. The store handle is static, so the static clear and remove only work
 * after getInstance has run.
 */
package com.ralvivik.elfinbook.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.tencent.mmkv.MMKV;

public class ZJPrefer {
    private static SharedPreferences mPref;
    private static ZJPrefer sInstance;

    private ZJPrefer(Context context, String prefFileName) {
        mPref = MMKV.mmkvWithID(prefFileName);
    }

    public static boolean clear() {
        return mPref.edit().clear().commit();
    }

    /**
     * Once an instance exists, later calls return it and ignore both arguments, so the first file
     * name passed wins.
     */
    public static ZJPrefer getInstance(Context context, String prefFileName) {
        if (sInstance == null) {
            synchronized (ZJPrefer.class) {
                sInstance = new ZJPrefer(context, prefFileName);
            }
        }
        return sInstance;
    }

    public static void remove(String key) {
        mPref.edit().remove(key).commit();
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return mPref.getBoolean(key, defaultValue);
    }

    public long getLong(String key, long defaultValue) {
        return mPref.getLong(key, defaultValue);
    }

    public String getString(String key) {
        // 内部防止空指针
        return mPref.getString(key, "");
    }

    public void putBoolean(String key, boolean value) {
        mPref.edit().putBoolean(key, value).commit();
    }

    public void putLong(String key, long l) {
        mPref.edit().putLong(key, l).commit();
    }

    public void putString(String key, String value) {
        mPref.edit().putString(key, value).commit();
    }
}
