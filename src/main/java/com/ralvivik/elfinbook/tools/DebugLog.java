/*
 * Each method turns msg into text with String.valueOf, so a null msg logs as "null", and hands it
 * to LogUtils at one level. The one-argument forms use DEFAULT_TAG. The d, debug, log, logTagged,
 * print and withContext groups all go to LogUtils.debug and can be swapped for one another. info,
 * w, warn and error go to the info, warn and error levels. The class holds no state.
 */
package com.ralvivik.elfinbook.tools;

/**
 * Development logging, written through LogUtils under the "DebugLog" tag when no tag is given.
 */
public class DebugLog {

    private static final String DEFAULT_TAG = "DebugLog";

    /**
     * Debug level under DEFAULT_TAG.
     */
    public static void d(Object msg) {
        LogUtils.debug(DEFAULT_TAG, String.valueOf(msg));
    }

    public static void d(String tag, Object msg) {
        LogUtils.debug(tag, String.valueOf(msg));
    }

    /**
     * The throwable goes to LogUtils with the message.
     */
    public static void d(String tag, Object msg, Throwable throwable) {
        LogUtils.debug(tag, String.valueOf(msg), throwable);
    }

    public static void debug(Object msg) {
        LogUtils.debug(DEFAULT_TAG, String.valueOf(msg));
    }

    public static void debug(String tag, Object msg) {
        LogUtils.debug(tag, String.valueOf(msg));
    }

    public static void debug(String tag, Object msg, Throwable throwable) {
        LogUtils.debug(tag, String.valueOf(msg), throwable);
    }

    /**
     * Same as d: debug level, default tag when none is given.
     */
    public static void log(Object msg) {
        LogUtils.debug(DEFAULT_TAG, String.valueOf(msg));
    }

    public static void log(String tag, Object msg) {
        LogUtils.debug(tag, String.valueOf(msg));
    }

    public static void log(String tag, Object msg, Throwable throwable) {
        LogUtils.debug(tag, String.valueOf(msg), throwable);
    }

    /**
     * Same as d; with no tag argument it logs under DEFAULT_TAG.
     */
    public static void logTagged(Object msg) {
        LogUtils.debug(DEFAULT_TAG, String.valueOf(msg));
    }

    public static void logTagged(String tag, Object msg) {
        LogUtils.debug(tag, String.valueOf(msg));
    }

    public static void logTagged(String tag, Object msg, Throwable throwable) {
        LogUtils.debug(tag, String.valueOf(msg), throwable);
    }

    /**
     * Same as d.
     */
    public static void print(Object msg) {
        LogUtils.debug(DEFAULT_TAG, String.valueOf(msg));
    }

    public static void print(String tag, Object msg) {
        LogUtils.debug(tag, String.valueOf(msg));
    }

    public static void print(String tag, Object msg, Throwable throwable) {
        LogUtils.debug(tag, String.valueOf(msg), throwable);
    }

    /**
     * Takes no Context argument and logs exactly as d does.
     */
    public static void withContext(Object msg) {
        LogUtils.debug(DEFAULT_TAG, String.valueOf(msg));
    }

    public static void withContext(String tag, Object msg) {
        LogUtils.debug(tag, String.valueOf(msg));
    }

    public static void withContext(String tag, Object msg, Throwable throwable) {
        LogUtils.debug(tag, String.valueOf(msg), throwable);
    }

    /**
     * Info level, with the same three overloads as d.
     */
    public static void info(Object msg) {
        LogUtils.info(DEFAULT_TAG, String.valueOf(msg));
    }

    public static void info(String tag, Object msg) {
        LogUtils.info(tag, String.valueOf(msg));
    }

    public static void info(String tag, Object msg, Throwable throwable) {
        LogUtils.info(tag, String.valueOf(msg), throwable);
    }

    /**
     * Warn level; identical to warn below.
     */
    public static void w(Object msg) {
        LogUtils.warn(DEFAULT_TAG, String.valueOf(msg));
    }

    public static void w(String tag, Object msg) {
        LogUtils.warn(tag, String.valueOf(msg));
    }

    public static void w(String tag, Object msg, Throwable throwable) {
        LogUtils.warn(tag, String.valueOf(msg), throwable);
    }

    public static void warn(Object msg) {
        LogUtils.warn(DEFAULT_TAG, String.valueOf(msg));
    }

    public static void warn(String tag, Object msg) {
        LogUtils.warn(tag, String.valueOf(msg));
    }

    public static void warn(String tag, Object msg, Throwable throwable) {
        LogUtils.warn(tag, String.valueOf(msg), throwable);
    }

    /**
     * Error level, with DEFAULT_TAG when no tag is given.
     */
    public static void error(Object msg) {
        LogUtils.error(DEFAULT_TAG, String.valueOf(msg));
    }

    public static void error(String tag, Object msg) {
        LogUtils.error(tag, String.valueOf(msg));
    }

    public static void error(String tag, Object msg, Throwable throwable) {
        LogUtils.error(tag, String.valueOf(msg), throwable);
    }

}
