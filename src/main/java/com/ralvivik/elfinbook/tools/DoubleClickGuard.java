/*
 * Reports whether a click comes too soon after the previous one. All callers share one static last
 * key and last time, so a click from any caller becomes the reference for the next check.
 */
package com.ralvivik.elfinbook.tools;

import android.util.Log;

public class DoubleClickGuard {
    private static int lastClickKey = -1;
    private static long lastClickTime;
    private static long intervalMillis = 700;// 时间间隔

    public static boolean isFastDoubleClick() {
        return checkFastDoubleClick(-1, intervalMillis);
    }

    public static boolean isFastDoubleClickByKey(int key) {
        return checkFastDoubleClick(key, intervalMillis);
    }

    /**
     * A click is fast only when its key matches the previous call, a time was recorded and the gap
     * is under interval. With interval 700, clicks at 1000 and 1500 give a gap of 500, so true.
     */
    public static boolean checkFastDoubleClick(int key, long interval) {
        long time = System.currentTimeMillis();
        long lastClickTime = DoubleClickGuard.lastClickTime;
        long detaTime = time - lastClickTime;

        boolean fastDoubleClick = false;

        if (lastClickKey == key) {
            if (lastClickTime > 0) {
                if (detaTime < interval) {
                    fastDoubleClick = true;
                    Log.v("isFastDoubleClick", "短时间内按钮多次触发");
                }
            }
        } else {
            fastDoubleClick = false;
        }

        // Time and key are stored even when true is returned, so every rapid tap restarts the
        // window.
        lastClickTime = time;

        DoubleClickGuard.lastClickTime = lastClickTime;
        lastClickKey = key;

        return fastDoubleClick;
    }
}
