// Stand-in for Tencent Mars xlog (not served on Maven Central; native). Writes to android.util.Log.
package com.tencent.mars.xlog;

public class Log {

    public static void i(String tag, String msg) {
        android.util.Log.i(tag, msg);
    }

    public static void e(String tag, String msg) {
        android.util.Log.e(tag, msg);
    }

    /** xlog buffers lines in memory; android.util.Log has nothing to flush. */
    public static void appenderFlush(boolean isSync) {
    }
}
