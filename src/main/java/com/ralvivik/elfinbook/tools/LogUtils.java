/*
 * Writes to Logcat through one private write that every public method calls with a fixed priority,
 * a tag or the default, the message and an optional throwable. Each name comes in three overloads,
 * message alone, tag and message, or tag, message and throwable, and all three share one priority.
 * Log.println is called without any isLoggable check.
 */
package com.ralvivik.elfinbook.tools;

import android.util.Log;

/**
 * Logcat helpers: a message alone, or tag and message, optionally with a throwable. Calls without a
 * tag use "Elfinbook".
 */
public class LogUtils {

    /**
     * Used by the one-argument overloads and whenever a null tag reaches write.
     */
    private static final String DEFAULT_TAG = "Elfinbook";

    /**
     * DEBUG is shared by the d, debug, log, logDebug, logWithTag and print groups, which differ
     * only in name.
     */
    public static void d(String msg) {
        write(Log.DEBUG, DEFAULT_TAG, msg, null);
    }

    public static void d(String tag, String msg) {
        write(Log.DEBUG, tag, msg, null);
    }

    public static void d(String tag, String msg, Throwable throwable) {
        write(Log.DEBUG, tag, msg, throwable);
    }

    public static void debug(String msg) {
        write(Log.DEBUG, DEFAULT_TAG, msg, null);
    }

    public static void debug(String tag, String msg) {
        write(Log.DEBUG, tag, msg, null);
    }

    public static void debug(String tag, String msg, Throwable throwable) {
        write(Log.DEBUG, tag, msg, throwable);
    }

    public static void log(String msg) {
        write(Log.DEBUG, DEFAULT_TAG, msg, null);
    }

    public static void log(String tag, String msg) {
        write(Log.DEBUG, tag, msg, null);
    }

    public static void log(String tag, String msg, Throwable throwable) {
        write(Log.DEBUG, tag, msg, throwable);
    }

    public static void logDebug(String msg) {
        write(Log.DEBUG, DEFAULT_TAG, msg, null);
    }

    public static void logDebug(String tag, String msg) {
        write(Log.DEBUG, tag, msg, null);
    }

    public static void logDebug(String tag, String msg, Throwable throwable) {
        write(Log.DEBUG, tag, msg, throwable);
    }

    public static void logWithTag(String msg) {
        write(Log.DEBUG, DEFAULT_TAG, msg, null);
    }

    public static void logWithTag(String tag, String msg) {
        write(Log.DEBUG, tag, msg, null);
    }

    public static void logWithTag(String tag, String msg, Throwable throwable) {
        write(Log.DEBUG, tag, msg, throwable);
    }

    public static void print(String msg) {
        write(Log.DEBUG, DEFAULT_TAG, msg, null);
    }

    public static void print(String tag, String msg) {
        write(Log.DEBUG, tag, msg, null);
    }

    public static void print(String tag, String msg, Throwable throwable) {
        write(Log.DEBUG, tag, msg, throwable);
    }

    /**
     * VERBOSE is used by the logTagVerbose and logVerbose groups.
     */
    public static void logTagVerbose(String msg) {
        write(Log.VERBOSE, DEFAULT_TAG, msg, null);
    }

    public static void logTagVerbose(String tag, String msg) {
        write(Log.VERBOSE, tag, msg, null);
    }

    public static void logTagVerbose(String tag, String msg, Throwable throwable) {
        write(Log.VERBOSE, tag, msg, throwable);
    }

    public static void logVerbose(String msg) {
        write(Log.VERBOSE, DEFAULT_TAG, msg, null);
    }

    public static void logVerbose(String tag, String msg) {
        write(Log.VERBOSE, tag, msg, null);
    }

    public static void logVerbose(String tag, String msg, Throwable throwable) {
        write(Log.VERBOSE, tag, msg, throwable);
    }

    /**
     * INFO is used by the info and logInfo groups.
     */
    public static void info(String msg) {
        write(Log.INFO, DEFAULT_TAG, msg, null);
    }

    public static void info(String tag, String msg) {
        write(Log.INFO, tag, msg, null);
    }

    public static void info(String tag, String msg, Throwable throwable) {
        write(Log.INFO, tag, msg, throwable);
    }

    public static void logInfo(String msg) {
        write(Log.INFO, DEFAULT_TAG, msg, null);
    }

    public static void logInfo(String tag, String msg) {
        write(Log.INFO, tag, msg, null);
    }

    public static void logInfo(String tag, String msg, Throwable throwable) {
        write(Log.INFO, tag, msg, throwable);
    }

    /**
     * WARN is used by the warn and logWarning groups.
     */
    public static void warn(String msg) {
        write(Log.WARN, DEFAULT_TAG, msg, null);
    }

    public static void warn(String tag, String msg) {
        write(Log.WARN, tag, msg, null);
    }

    public static void warn(String tag, String msg, Throwable throwable) {
        write(Log.WARN, tag, msg, throwable);
    }

    public static void logWarning(String msg) {
        write(Log.WARN, DEFAULT_TAG, msg, null);
    }

    public static void logWarning(String tag, String msg) {
        write(Log.WARN, tag, msg, null);
    }

    public static void logWarning(String tag, String msg, Throwable throwable) {
        write(Log.WARN, tag, msg, throwable);
    }

    /**
     * ERROR is used by the error and logException groups.
     */
    public static void error(String msg) {
        write(Log.ERROR, DEFAULT_TAG, msg, null);
    }

    public static void error(String tag, String msg) {
        write(Log.ERROR, tag, msg, null);
    }

    public static void error(String tag, String msg, Throwable throwable) {
        write(Log.ERROR, tag, msg, throwable);
    }

    public static void logException(String msg) {
        write(Log.ERROR, DEFAULT_TAG, msg, null);
    }

    public static void logException(String tag, String msg) {
        write(Log.ERROR, tag, msg, null);
    }

    public static void logException(String tag, String msg, Throwable throwable) {
        write(Log.ERROR, tag, msg, throwable);
    }

    private static void write(int priority, String tag, String msg, Throwable throwable) {
        // String.valueOf turns a null message into the text null, so Log.println is never handed a
        // null message.
        String text = String.valueOf(msg);
        if (throwable != null) {
            // The trace joins the message after a newline in one entry with one priority and tag;
            // Log.getStackTraceString gives an empty string when the cause chain holds an
            // UnknownHostException.
            text = text + '\n' + Log.getStackTraceString(throwable);
        }
        // Log.println takes the priority as a number, which is how one method serves every level.
        Log.println(priority, tag == null ? DEFAULT_TAG : tag, text);
    }
}
