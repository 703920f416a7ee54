package com.ralvivik.elfinbook.tools;

import android.content.Context;
import android.widget.Toast;

/**
 * System toasts with the application context, so a toast outlives the screen that showed it.
 */
public class ToastUtils {

    public static void show(Context context, CharSequence text) {
        showShort(context, text);
    }

    public static void showShort(Context context, CharSequence text) {
        Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT).show();
    }

    public static void showLong(Context context, CharSequence text) {
        Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_LONG).show();
    }
}
