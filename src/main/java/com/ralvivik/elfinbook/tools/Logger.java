/*
 * Passes messages to AppLogger at one of three levels, debug, error or info, chosen only by which
 * public method is called. Every public overload calls the private four-argument write, which
 * fills in the tag, takes a throwable from a Throwable message, turns the message into text and
 * picks the AppLogger method by level. Nothing is stored besides the default tag.
 */
package com.ralvivik.elfinbook.tools;

import android.util.Log;

/**
 * The app's log facade: every call goes to AppLogger (xlog), which prefixes the caller's file,
 * method, line and thread. Debug-level calls are dropped; info and error are written. Calls without
 * a tag use "Elfinbook".

 * Each public method goes straight to write(), so AppLogger.stackOffset (6) lands on the caller.
 */
public class Logger {

    /**
     * Filled in by write whenever the tag is null, which covers the one-argument overloads and an
     * explicit null.
     */
    private static final String DEFAULT_TAG = "Elfinbook";

    /**
     * The d, debug, log, logDebug, logTagged, logWithTag, print, printLog, tagged and write groups
     * all pass the debug level, which goes to AppLogger.logNoOp.
     */
    public static void d(Object msg) {
        write("debug", DEFAULT_TAG, msg, null);
    }

    public static void d(String tag, Object msg) {
        write("debug", tag, msg, null);
    }

    public static void d(String tag, Object msg, Throwable throwable) {
        write("debug", tag, msg, throwable);
    }

    public static void debug(Object msg) {
        write("debug", DEFAULT_TAG, msg, null);
    }

    public static void debug(String tag, Object msg) {
        write("debug", tag, msg, null);
    }

    public static void debug(String tag, Object msg, Throwable throwable) {
        write("debug", tag, msg, throwable);
    }

    public static void log(Object msg) {
        write("debug", DEFAULT_TAG, msg, null);
    }

    public static void log(String tag, Object msg) {
        write("debug", tag, msg, null);
    }

    public static void log(String tag, Object msg, Throwable throwable) {
        write("debug", tag, msg, throwable);
    }

    public static void logDebug(Object msg) {
        write("debug", DEFAULT_TAG, msg, null);
    }

    public static void logDebug(String tag, Object msg) {
        write("debug", tag, msg, null);
    }

    public static void logDebug(String tag, Object msg, Throwable throwable) {
        write("debug", tag, msg, throwable);
    }

    public static void logTagged(Object msg) {
        write("debug", DEFAULT_TAG, msg, null);
    }

    public static void logTagged(String tag, Object msg) {
        write("debug", tag, msg, null);
    }

    public static void logTagged(String tag, Object msg, Throwable throwable) {
        write("debug", tag, msg, throwable);
    }

    public static void logWithTag(Object msg) {
        write("debug", DEFAULT_TAG, msg, null);
    }

    public static void logWithTag(String tag, Object msg) {
        write("debug", tag, msg, null);
    }

    public static void logWithTag(String tag, Object msg, Throwable throwable) {
        write("debug", tag, msg, throwable);
    }

    public static void print(Object msg) {
        write("debug", DEFAULT_TAG, msg, null);
    }

    public static void print(String tag, Object msg) {
        write("debug", tag, msg, null);
    }

    public static void print(String tag, Object msg, Throwable throwable) {
        write("debug", tag, msg, throwable);
    }

    public static void printLog(Object msg) {
        write("debug", DEFAULT_TAG, msg, null);
    }

    public static void printLog(String tag, Object msg) {
        write("debug", tag, msg, null);
    }

    public static void printLog(String tag, Object msg, Throwable throwable) {
        write("debug", tag, msg, throwable);
    }

    public static void tagged(Object msg) {
        write("debug", DEFAULT_TAG, msg, null);
    }

    public static void tagged(String tag, Object msg) {
        write("debug", tag, msg, null);
    }

    public static void tagged(String tag, Object msg, Throwable throwable) {
        write("debug", tag, msg, throwable);
    }

    /**
     * These public write overloads take one to three arguments, so they never match the private
     * write, which takes four with the level first; a new public four-argument write starting with
     * two Strings would clash with it.
     */
    public static void write(Object msg) {
        write("debug", DEFAULT_TAG, msg, null);
    }

    public static void write(String tag, Object msg) {
        write("debug", tag, msg, null);
    }

    public static void write(String tag, Object msg, Throwable throwable) {
        write("debug", tag, msg, throwable);
    }

    /**
     * E, e, error, exception, logError, logException, logWarn, recordError, recordException,
     * recordWarning, report, w and warn all pass the error level, so the warning-named groups
     * reach AppLogger's error methods as well.
     */
    public static void E(Object msg) {
        write("error", DEFAULT_TAG, msg, null);
    }

    public static void E(String tag, Object msg) {
        write("error", tag, msg, null);
    }

    public static void E(String tag, Object msg, Throwable throwable) {
        write("error", tag, msg, throwable);
    }

    public static void e(Object msg) {
        write("error", DEFAULT_TAG, msg, null);
    }

    public static void e(String tag, Object msg) {
        write("error", tag, msg, null);
    }

    public static void e(String tag, Object msg, Throwable throwable) {
        write("error", tag, msg, throwable);
    }

    public static void error(Object msg) {
        write("error", DEFAULT_TAG, msg, null);
    }

    public static void error(String tag, Object msg) {
        write("error", tag, msg, null);
    }

    public static void error(String tag, Object msg, Throwable throwable) {
        write("error", tag, msg, throwable);
    }

    public static void exception(Object msg) {
        write("error", DEFAULT_TAG, msg, null);
    }

    public static void exception(String tag, Object msg) {
        write("error", tag, msg, null);
    }

    public static void exception(String tag, Object msg, Throwable throwable) {
        write("error", tag, msg, throwable);
    }

    public static void logError(Object msg) {
        write("error", DEFAULT_TAG, msg, null);
    }

    public static void logError(String tag, Object msg) {
        write("error", tag, msg, null);
    }

    public static void logError(String tag, Object msg, Throwable throwable) {
        write("error", tag, msg, throwable);
    }

    public static void logException(Object msg) {
        write("error", DEFAULT_TAG, msg, null);
    }

    public static void logException(String tag, Object msg) {
        write("error", tag, msg, null);
    }

    public static void logException(String tag, Object msg, Throwable throwable) {
        write("error", tag, msg, throwable);
    }

    public static void logWarn(Object msg) {
        write("error", DEFAULT_TAG, msg, null);
    }

    public static void logWarn(String tag, Object msg) {
        write("error", tag, msg, null);
    }

    public static void logWarn(String tag, Object msg, Throwable throwable) {
        write("error", tag, msg, throwable);
    }

    public static void recordError(Object msg) {
        write("error", DEFAULT_TAG, msg, null);
    }

    public static void recordError(String tag, Object msg) {
        write("error", tag, msg, null);
    }

    public static void recordError(String tag, Object msg, Throwable throwable) {
        write("error", tag, msg, throwable);
    }

    public static void recordException(Object msg) {
        write("error", DEFAULT_TAG, msg, null);
    }

    public static void recordException(String tag, Object msg) {
        write("error", tag, msg, null);
    }

    public static void recordException(String tag, Object msg, Throwable throwable) {
        write("error", tag, msg, throwable);
    }

    public static void recordWarning(Object msg) {
        write("error", DEFAULT_TAG, msg, null);
    }

    public static void recordWarning(String tag, Object msg) {
        write("error", tag, msg, null);
    }

    public static void recordWarning(String tag, Object msg, Throwable throwable) {
        write("error", tag, msg, throwable);
    }

    public static void report(Object msg) {
        write("error", DEFAULT_TAG, msg, null);
    }

    public static void report(String tag, Object msg) {
        write("error", tag, msg, null);
    }

    public static void report(String tag, Object msg, Throwable throwable) {
        write("error", tag, msg, throwable);
    }

    public static void w(Object msg) {
        write("error", DEFAULT_TAG, msg, null);
    }

    public static void w(String tag, Object msg) {
        write("error", tag, msg, null);
    }

    public static void w(String tag, Object msg, Throwable throwable) {
        write("error", tag, msg, throwable);
    }

    public static void warn(Object msg) {
        write("error", DEFAULT_TAG, msg, null);
    }

    public static void warn(String tag, Object msg) {
        write("error", tag, msg, null);
    }

    public static void warn(String tag, Object msg, Throwable throwable) {
        write("error", tag, msg, throwable);
    }

    /**
     * f, i, info, logInfo and record all pass the info level.
     */
    public static void f(Object msg) {
        write("info", DEFAULT_TAG, msg, null);
    }

    public static void f(String tag, Object msg) {
        write("info", tag, msg, null);
    }

    public static void f(String tag, Object msg, Throwable throwable) {
        write("info", tag, msg, throwable);
    }

    public static void i(Object msg) {
        write("info", DEFAULT_TAG, msg, null);
    }

    public static void i(String tag, Object msg) {
        write("info", tag, msg, null);
    }

    public static void i(String tag, Object msg, Throwable throwable) {
        write("info", tag, msg, throwable);
    }

    public static void info(Object msg) {
        write("info", DEFAULT_TAG, msg, null);
    }

    public static void info(String tag, Object msg) {
        write("info", tag, msg, null);
    }

    public static void info(String tag, Object msg, Throwable throwable) {
        write("info", tag, msg, throwable);
    }

    public static void logInfo(Object msg) {
        write("info", DEFAULT_TAG, msg, null);
    }

    public static void logInfo(String tag, Object msg) {
        write("info", tag, msg, null);
    }

    public static void logInfo(String tag, Object msg, Throwable throwable) {
        write("info", tag, msg, throwable);
    }

    public static void record(Object msg) {
        write("info", DEFAULT_TAG, msg, null);
    }

    public static void record(String tag, Object msg) {
        write("info", tag, msg, null);
    }

    public static void record(String tag, Object msg, Throwable throwable) {
        write("info", tag, msg, throwable);
    }

    /**
     * The level is compared as text: debug and info exactly, and any other value, error included,
     * takes the error path.
     */
    private static void write(String level, String tag, Object msg, Throwable throwable) {
        // A Throwable passed as the message also serves as the throwable, e.g. e(tag, ex) logs
        // ex.toString() with its stack; an explicit throwable takes precedence over the message.
        if (msg instanceof Throwable && throwable == null) {
            throwable = (Throwable) msg;
        }
        // A null message becomes the text null.
        String text = String.valueOf(msg);
        if (tag == null) {
            tag = DEFAULT_TAG;
        }
        if ("debug".equals(level)) {
            // Only tag and text go on, so a throwable given at this level is not passed anywhere.
            AppLogger.logNoOp(tag, text);
        } else if ("info".equals(level)) {
            // AppLogger.logInfo takes only text, so any stack trace is joined to the message after
            // a newline.
            AppLogger.logInfo(tag, throwable != null ? text + "\n" + Log.getStackTraceString(throwable) : text);
        } else if (throwable != null) {
            // On the error path the throwable is handed over separately instead of being joined
            // into the text.
            AppLogger.logErrorWithThrowable(tag, text, throwable);
        } else {
            // Without a throwable only tag and text are sent.
            AppLogger.logError(tag, text);
        }
    }
}
