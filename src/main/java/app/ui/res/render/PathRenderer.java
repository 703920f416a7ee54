package app.ui.res.render;

import android.app.Activity;

/**
 * The UI resource library's path renderer, which BaseActivity applies and binds after each
 * setContentView. The library itself is not part of these sources; this build ships no
 * path-drawn art (its drawables are plain placeholders), so there is nothing to apply or bind.
 */
public final class PathRenderer {
    private PathRenderer() {
    }

    public static void apply(Activity activity) {
    }

    public static void bind(Activity activity) {
    }
}
