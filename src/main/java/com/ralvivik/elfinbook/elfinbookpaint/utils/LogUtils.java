/*
 * Sends writing-pad log lines to WritingPadManager, picking its debug, error, exception or info
 * channel by method.
 */
package com.ralvivik.elfinbook.elfinbookpaint.utils;

import com.ralvivik.elfinbook.elfinbookpaint.t3.WritingPadManager;

public class LogUtils {
    public static void logInfo(String message) {
        logWithTag("ElfinWritingPadLog", message);
    }

    public static void logWithTag(String tag, String message) {
        String prefix = tag;
        // A null tag gives an empty prefix, so the line reads "[] message".
        if (tag == null) {
            prefix = "";
        }
        WritingPadManager.getInstance().logDebug("[" + prefix + "] " + message);
    }

    /**
     * Only the second argument is forwarded; the first is not used.
     */
    public static void logWarning(String message, String message2) {
        WritingPadManager.getInstance().logError(message2);
    }

    public static void logException(String message, String message2, Throwable throwable) {
        WritingPadManager.getInstance().logException(message2, throwable);
    }

    public static void logVerbose(String message) {
        logTagVerbose("ElfinWritingPadLog", message);
    }

    /**
     * The tag is not used; only the message reaches the info channel.
     */
    public static void logTagVerbose(String tag, String message) {
        WritingPadManager.getInstance().logInfo(message);
    }
}
