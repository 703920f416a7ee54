/*
 * Writes log lines through xlog, or through the Android log for one method. Each line is prefixed
 * by buildPrefix with a level tag, the calling frame's file, method and line, and the thread name.
 * The caller frame is read from the current stack at the shared stackOffset, so the location is
 * right only when calls arrive at the expected depth. Error logs with a throwable also append up
 * to eleven of its stack frames.
 */
package com.ralvivik.elfinbook.tools;

import com.tencent.mars.xlog.Log;

public class AppLogger {
    // Index of the logging caller's frame in the current thread's stack trace
    public static int stackOffset = 6;


    static void logInfo(String tag, String msg) {
        Log.i(tag, buildPrefix(1) +msg);
    }

    static void logError(String tag, String msg) {
        Log.e(tag, buildPrefix(2) + msg);
    }

    static void logErrorWithThrowable(String tag, String msg, Throwable throwable) {
        String stackMsg = getStackTraceText(throwable);
        // The throwable's message comes before its formatted frames, which begin with their own
        // newline.
        Log.e(tag, buildPrefix(2) + msg + " " + throwable.getMessage() + " \n" + stackMsg);
    }

    public static void logErrorToAndroid(String tag, String msg) {
        android.util.Log.e(tag, buildPrefix(2) + msg );
    }


    /**
     * Takes the same arguments as the other log methods and does nothing with them.
     */
    static void logNoOp(String tag, String msg) {
    }

    /**
     * Levels 0, 1 and 2 give DEBUG, INFO and ERROR, and any other value gives no level tag but
     * still gets the location part, e.g. "[INFO][Main.java onCreate,42][main] ".
     */
    private static String buildPrefix(int logLevel) {
        String prefix = "";
        switch (logLevel) {
            case 0:
                prefix += "[DEBUG]";
                break;
            case 1:
                prefix += "[INFO]";
                break;
            case 2:
                prefix += "[ERROR]";
                break;
        }

        prefix += "[" + getCallerFileName() + " " + getCallerMethodName() + "," + getCallerLineNumber() + "]["  + getThreadName() + "] ";
        return prefix;
    }

    private static String getStackTraceText(Throwable throwable) {
        String msgStr = "[NULL]";
        if (throwable != null) {
            if (throwable.getStackTrace() != null) {
                StackTraceElement[] stackList = throwable.getStackTrace();

                // Frames are read from stackOffset for at most eleven entries, so a 20-frame trace
                // prints indices 6 to 16, while a trace no longer than stackOffset leaves
                // "[NULL]".
                if (stackList.length > stackOffset) {
                    msgStr = "\n";
                    for (int i = stackOffset; i < Math.min(stackList.length, stackOffset + 11); i++) {
                        msgStr += "[" + stackList[i].getFileName() + "   " + stackList[i].getMethodName() + ",lines:" + stackList[i].getLineNumber() + "]\n";
                    }
                }
            }
        }
        return msgStr;
    }

    private static String getCallerFileName() {
        StackTraceElement[] currentCallStackList = Thread.currentThread().getStackTrace();
        return  String.valueOf(currentCallStackList[stackOffset].getFileName());
    }

    private static String getCallerLineNumber() {
        StackTraceElement[] currentCallStackList = Thread.currentThread().getStackTrace();
        return String.valueOf(currentCallStackList[stackOffset].getLineNumber());
    }

    private static String getCallerMethodName() {
        StackTraceElement[] currentCallStackList = Thread.currentThread().getStackTrace();
        // Returns "[NULL]" rather than reading past a stack shorter than the offset.
        if (currentCallStackList.length > stackOffset) {
            return currentCallStackList[stackOffset].getMethodName();
        }
        return "[NULL]";
    }

    private static String getThreadName() {
        return Thread.currentThread().getName();
    }
}
