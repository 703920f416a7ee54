package com.ralvivik.elfinbook.tools;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date text for names, lists and file names. Times are milliseconds since the epoch, in the
 * device's time zone.
 */
public class DateUtils {

    private static String format(String pattern, long millis) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }

    /** e.g. 2024-05-01 14:03:59; the default name of a new document. */
    public static String getCurrentDateTime() {
        return format("yyyy-MM-dd HH:mm:ss", System.currentTimeMillis());
    }

    /** e.g. 20240501, for file names. */
    public static String getCurrentDate() {
        return format("yyyyMMdd", System.currentTimeMillis());
    }

    /** e.g. 140359, for file names. */
    public static String getCurrentTime() {
        return format("HHmmss", System.currentTimeMillis());
    }

    /** e.g. 2024-05-01 14:03:59. */
    public static String formatDateTime(long millis) {
        return format("yyyy-MM-dd HH:mm:ss", millis);
    }

    /** e.g. 2024-05-01 14:03. */
    public static String formatDateMinute(long millis) {
        return format("yyyy-MM-dd HH:mm", millis);
    }

    /** e.g. 2024-05-01 14:03. */
    public static String formatTime(long millis) {
        return format("yyyy-MM-dd HH:mm", millis);
    }

    /** "5 minutes ago", "Yesterday"... in the context's language. */
    public static String getRelativeTime(Context context, long millis) {
        return android.text.format.DateUtils.getRelativeTimeSpanString(millis, System.currentTimeMillis(),
                android.text.format.DateUtils.MINUTE_IN_MILLIS).toString();
    }
}
