/*
 * Tells whether a click on a given id repeats a click on that same id within an interval, using
 * static state that all callers share.
 */
package com.ralvivik.elfinbook.elfinbookpaint.utils;

import android.util.Log;

/**
 * 防快速点击工具类
 */
public class FastClickUtil {
    private static long lastClickTime;
    private static long defaultInterval = 700;
    private static int lastClickId = -1;

    /**
     * 防快速点击(默认700毫秒)
     * @param id 按钮id, 暂时未限制button,通过id区分
     * @return 是否处于快速点击
     */
    public static boolean isRepeatClick(int id) {
        return isRepeatClickWithin(id, defaultInterval);
    }

    /**
     * @param id             按钮id, 暂时未限制button,通过id区分
     * @param intervalMillis 时间间隔(毫秒)
     */
    public static boolean isRepeatClickWithin(int id, long intervalMillis) {
        boolean flag = false;
        long time = System.currentTimeMillis();
        // 同一按钮在一定的时间内多次触发
        if (lastClickId == id) {
            if (lastClickTime > 0 && (time - lastClickTime) < intervalMillis) {
                Log.v("isFastDoubleClick", "短时间内按钮多次触发");
                flag = true;
            }
        }
        // Every call records its id and time, repeats included, so steady tapping keeps reporting
        // repeats: taps on one id at 0, 500 and 1000 ms with 700 ms give false, true, true, and a
        // click on another id in between resets it.
        lastClickTime = time;
        lastClickId = id;
        return flag;
    }
}
