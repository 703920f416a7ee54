/*
 * Keeps the saved list of pen styles as a single shared instance and copies the current pen type,
 * colors and widths from preferences into it. On creation it loads the list, fills the style at
 * index 0 (or a new one if the list is empty) from preferences, appends it and saves. saveCurrent
 * repeats the same copy into the entry at currentIndex and saves again. Pen types 0, 1 and 2 map
 * to the first, second and third color and width.
 */
package com.ralvivik.elfinbook.elfinbookpaint.customView;

import android.content.Context;

import com.ralvivik.elfinbook.elfinbookpaint.utils.PenPreferences;

import java.util.ArrayList;

public class PenStyleStore {
    Context context;
    ArrayList<PenStyle> styles;

    //Singleton
    private static PenStyleStore sharedInstance;

    /**
     * Never changed in this class, so saveCurrent always updates the first entry.
     */
    private int currentIndex = 0;

    /**
     * The list is never empty after this constructor, since a style is always appended, which is
     * what lets saveCurrent index into it.
     */
    private PenStyleStore(Context context) {
        this.context = context;

        styles = PenPreferences.loadPenInfo(context);

        PenStyle style;
        if(styles.size() <= 0) {
            style = new PenStyle();
        } else {
            style = styles.get(currentIndex);
        }
        // add current style
        style.mode = PenPreferences.getPenType(context);
        style.firstWidth = PenPreferences.getPenSizeFloatForType(context, 0);
        style.secondWidth = PenPreferences.getPenSizeFloatForType(context, 1);
        style.thirdWidth = PenPreferences.getPenSizeFloatForType(context, 2);
        style.firstColor = PenPreferences.getPenColorForType(context, 0);
        style.secondColor = PenPreferences.getPenColorForType(context, 1);
        style.thirdColor = PenPreferences.getPenColorForType(context, 2);
        styles.add(style);
        PenPreferences.savePenInfo(context, styles);

    }

    public static PenStyleStore getInstance(Context context) {
        if(sharedInstance == null) {
            sharedInstance = new PenStyleStore(context);
        }
        return sharedInstance;
    }

    /**
     * Drops the instance so the next getInstance rebuilds the store from preferences with the new
     * context.
     */
    public static void clearInstance() {
        sharedInstance = null;
    }

    public void saveCurrent() {
        // add current style
        PenStyle style = styles.get(currentIndex);
        style.mode = PenPreferences.getPenType(context);
        style.firstColor = PenPreferences.getPenColorForType(context, 0);
        style.secondColor = PenPreferences.getPenColorForType(context, 1);
        style.thirdColor = PenPreferences.getPenColorForType(context, 2);
        style.firstWidth = PenPreferences.getPenSizeFloatForType(context, 0);
        style.secondWidth = PenPreferences.getPenSizeFloatForType(context, 1);
        style.thirdWidth = PenPreferences.getPenSizeFloatForType(context, 2);
        PenPreferences.savePenInfo(context, styles);
    }

    /**
     * Reads the color straight from preferences rather than from the stored styles.
     */
    public int getColor(int type) {

        int color = PenPreferences.getPenColorForType(context, type);
        return color;
    }
}
