package com.ralvivik.elfinbook.tools;

import java.util.regex.Pattern;

/**
 * Tells URL-encoded text (form bodies) apart, so the request log can decode it before printing.
 */
public final class UrlEncodeUtils {
    private static final Pattern ESCAPE = Pattern.compile("%[0-9a-fA-F]{2}");

    private UrlEncodeUtils() {
    }

    /** True when the text holds at least one %XX escape. */
    public static boolean isUrlEncoded(String text) {
        return text != null && ESCAPE.matcher(text).find();
    }
}
