/*
 * Converts dp to pixels, reads the default display's size, and decides whether the real screen is
 * elongated. isLongScreen caches that answer in static flags, so later calls return the first
 * result without reading the display again.
 */
package com.ralvivik.elfinbook.elfinbookpaint.utils;

import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.view.Display;
import android.view.WindowManager;

public class DisplayUtils {
    private static volatile boolean longScreen;
    private static volatile boolean checked;

    /**
     * Scales by densityDpi over the 160 dpi baseline, so 24 dp at 480 dpi gives 24 * 3 = 72 px.
     */
    public static float dpToPx(float f, Context context) {
        return f * (context.getResources().getDisplayMetrics().densityDpi / 160.0f);
    }
    public static int getScreenHeight(Context context) {
        return ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getHeight();
    }

    public static int getScreenWidth(Context context) {
        return ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
    }

    /**
     * The check is marked done before measuring, so an old SDK or a null WindowManager also fixes
     * the cached answer at false. A 1080x2160 real size gives 2.0, which passes the threshold,
     * while 1080x1920 gives about 1.78, which does not.
     */
    public static boolean isLongScreen(Context context) {
        if (checked) {
            return longScreen;
        }

        checked = true;
        longScreen = false;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return false;
        }
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (windowManager != null) {
            Display display = windowManager.getDefaultDisplay();
            Point point = new Point();
            display.getRealSize(point);
            int x = point.x;
            int y = point.y;


            float shortSide = x < y ? x : y;
            float longSide = x > y ? x : y;

            float ratio = longSide/shortSide;//用于判断长宽比例
            if (ratio >= 1.9700000286102295f) {
                longScreen = true;
            }
        }
        return longScreen;
    }
}
