// Replacement for a small text helper the code imports as ListUtils under several scrambled
// package names (not served): empty checks on strings read from the database and preferences.
package lib.utils.app.common;

public final class ListUtils {

    private ListUtils() {
    }

    /** True for null or "". */
    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    /** A stored value that names no file: blank, or the text "null" written for a missing one. */
    public static boolean isExcluded(String path) {
        return path == null || path.trim().isEmpty() || "null".equals(path.trim());
    }
}
