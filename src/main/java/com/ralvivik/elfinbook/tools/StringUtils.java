package com.ralvivik.elfinbook.tools;

import android.content.Context;
import android.text.TextUtils;
import android.util.Patterns;

/**
 * String helpers: emptiness checks, resource lookups, e-mail checks, masking of account names and
 * HTML highlighting of search keywords.
 */
public class StringUtils {

    private static final String HIGHLIGHT_COLOR = "#FF6C3A";

    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }

    /**
     * Callers pass values through string concatenation ("" + value), so the text "null" counts as
     * blank as well as null, empty and whitespace-only text.
     */
    public static boolean isBlank(CharSequence str) {
        if (str == null) {
            return true;
        }
        String s = str.toString().trim();
        return s.isEmpty() || "null".equals(s);
    }

    public static String getString(Context context, int resId) {
        return context.getResources().getString(resId);
    }

    public static String getStringRes(Context context, int resId) {
        return getString(context, resId);
    }

    public static String getResString(Context context, int resId) {
        return getString(context, resId);
    }

    public static boolean isValidEmail(CharSequence email) {
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    public static boolean isEmail(CharSequence email) {
        return isValidEmail(email);
    }

    /**
     * Wraps each occurrence of keyword (case-insensitive) in a coloured font tag, for Html.fromHtml.
     */
    public static String highlightKeyword(String keyword, String text) {
        if (text == null) {
            return "";
        }
        if (isEmpty(keyword)) {
            return TextUtils.htmlEncode(text);
        }
        StringBuilder sb = new StringBuilder();
        String lowerText = text.toLowerCase();
        String lowerKey = keyword.toLowerCase();
        int from = 0;
        int index;
        while ((index = lowerText.indexOf(lowerKey, from)) >= 0) {
            sb.append(TextUtils.htmlEncode(text.substring(from, index)))
                    .append("<font color=\"").append(HIGHLIGHT_COLOR).append("\">")
                    .append(TextUtils.htmlEncode(text.substring(index, index + keyword.length())))
                    .append("</font>");
            from = index + keyword.length();
        }
        sb.append(TextUtils.htmlEncode(text.substring(from)));
        return sb.toString();
    }

    /**
     * Hides the middle of an account name (phone number): 13812345678 -> 138****5678.
     */
    public static String maskString(String str) {
        if (isEmpty(str)) {
            return str;
        }
        int len = str.length();
        if (len <= 4) {
            return str;
        }
        int keepStart = len >= 11 ? 3 : Math.min(3, len / 3);
        int keepEnd = len >= 8 ? 4 : Math.min(4, len / 3);
        StringBuilder sb = new StringBuilder(str.substring(0, keepStart));
        for (int i = keepStart; i < len - keepEnd; i++) {
            sb.append('*');
        }
        sb.append(str.substring(len - keepEnd));
        return sb.toString();
    }

    /**
     * Hides the part of an e-mail address before the '@' except its first two characters.
     */
    public static String maskEmail(String email) {
        if (isEmpty(email)) {
            return email;
        }
        int at = email.indexOf('@');
        if (at <= 0) {
            return maskString(email);
        }
        int keep = Math.min(2, at);
        StringBuilder sb = new StringBuilder(email.substring(0, keep));
        for (int i = keep; i < at; i++) {
            sb.append('*');
        }
        sb.append(email.substring(at));
        return sb.toString();
    }

    public static String formatUsername(String username) {
        return maskString(username);
    }

    /** The text after the last separator (a file's extension), or "" when there is none. */
    public static String substringAfterLast(String str, char separator) {
        if (isEmpty(str)) {
            return "";
        }
        int index = str.lastIndexOf(separator);
        if (index < 0 || index == str.length() - 1) {
            return "";
        }
        return str.substring(index + 1);
    }

    public static String getFileType(String path, char separator) {
        return substringAfterLast(path, separator).toLowerCase();
    }
}
