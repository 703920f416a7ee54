package com.ralvivik.elfinbook.tools;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Formats a request or response body for the log: JSON is indented, other text is kept as it is.
 */
public final class LogFormatUtils {
    private LogFormatUtils() {
    }

    public static String format(String body) {
        if (body == null) {
            return "";
        }
        String trimmed = body.trim();
        try {
            if (trimmed.startsWith("{")) {
                return new JSONObject(trimmed).toString(2);
            }
            if (trimmed.startsWith("[")) {
                return new JSONArray(trimmed).toString(2);
            }
        } catch (JSONException e) {
            // Not JSON after all: logged as it came.
        }
        return body;
    }
}
