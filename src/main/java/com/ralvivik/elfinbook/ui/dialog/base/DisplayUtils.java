/*
 * Converts dp to pixels with the screen density and reads the default display's size through the
 * window service. The width and height helpers each make a fresh Point through getDisplaySize and
 * return one coordinate.
 */
package com.ralvivik.elfinbook.ui.dialog.base;

import android.content.Context;
import android.graphics.Point;
import android.view.Display;
import android.view.WindowManager;

public class DisplayUtils {

    public static int dpToPx(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive values to the nearest pixel; 10 dp at
        // density 2.75 gives 27.5 + 0.5 = 28.
        return (int)((dpValue) * scale + 0.5f);
    }

    public static int getDisplayHeight(Context context) {
        return getDisplaySize(context).y;
    }

    public static Point getDisplaySize(Context context){
        Point point = new Point();
        readDisplaySize(context,point);
        return point;
    }

    public static void readDisplaySize(Context context, Point point){
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        // Display.getSize writes the size in pixels into the given point, with x as width and y as
        // height.
        display.getSize(point);
    }

    public static int getDisplayWidth(Context context) {
        return getDisplaySize(context).x;
    }
}
