package com.ralvivik.elfinbook.ui.Widgets;

import android.content.Context;

import com.ralvivik.elfinbook.data.PreferManager;

/**
 * Stores the unlock gesture drawn on CustomLockView. The pattern, the point indexes 0..8 in drawing
 * order, is kept as the digit string PreferManager's gesture password holds ("048" for {0, 4, 8}),
 * so an empty password means no lock.
 */
public class GestureLockUtils {

    private static final String PREFS = "gesture_lock";
    private static final String KEY_ENABLED = "lock_enabled";

    public static int[] getPattern(Context context) {
        String psd = PreferManager.getInstance(context).getGestureLockPsd();
        int[] pattern = new int[psd.length()];
        for (int i = 0; i < psd.length(); i++) {
            pattern[i] = psd.charAt(i) - '0';
        }
        return pattern;
    }

    public static void savePattern(Context context, int[] pattern) {
        StringBuilder psd = new StringBuilder();
        for (int index : pattern) {
            psd.append(index);
        }
        PreferManager.getInstance(context).setGestureLockPsd(psd.toString());
    }

    public static void setLockEnabled(Context context, boolean enabled) {
        context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE)
                .edit().putBoolean(KEY_ENABLED, enabled).apply();
        if (!enabled) {
            PreferManager.getInstance(context).setGestureLockPsd("");
        }
    }
}
