/*
 * Process-wide mutable settings for the painting module: tuning numbers, two shared bitmaps, and a
 * selection-mode flag. Every value is a public static, so any caller can change it at runtime and
 * all later readers see the change. The selection flag is private and goes through three methods:
 * setSelectMode stores it and, when the given context is the writing pad activity, mirrors it into
 * the stylus selection. clearSelectMode resets only the flag.
 */
package com.ralvivik.elfinbook.elfinbookpaint.object;

import android.content.Context;
import android.graphics.Bitmap;

import com.ralvivik.elfinbook.elfinbookpaint.ElfinWrittingPadActivity;
import com.ralvivik.elfinbook.elfinbookpaint.StringResources;

public class PaintingConstant {

    public static boolean debugMode;

    public static final int appNameRes = StringResources.app_name;

    public static class BitmapHolder{
        public static Bitmap pressedBitmap;
        public static Bitmap normalBitmap;
    }

    private static boolean selectMode = false;

    public static float[] brushSizes = new float[]{4, 10, 20, 30, 44, 60, 76, 100};

    public static float minStrokeWidth = 10;

    public static float smoothFactor = 0.02f;

    public static float eraserSize = 70;

    public static int maxUndoCount = 10;

    public static float minZoom = 4;

    public static float paperRatio = 3.0f / 16;

    public static float zoomThreshold = 0.85f;

    public static int defaultPenIndex = 1;

    public static int pageWidthPx = 500;

    public static int maxCanvasSize = 2500;

    public static int gridSpacingX = 1000;

    public static int gridSpacingY = 1000;

    public static int gridSize = 1000;

    public static int objectSize = 39;

    public static int objectPadding = 33;

    public static int pageLimit = 200;

    public static int moveThreshold =50;

    public static double pressureLow = 0.35;

    public static double pressureHigh = 0.4;

    public static int longPressTime = 3000;

    public static int autoSaveInterval = 10000;

    public static float flingSpeed = 500f;

    public static float aspectRatio = 1.65f;

    public static int textSizeMin = 36;

    public static int textSizeMax = 100;

    public static int handleRadius = 50;

    public static class SpacingConstants {
        /**
         * Fixed when SpacingConstants is first initialized, as 78 with the default objectSize of
         * 39; changing objectSize after that does not update it.
         */
        public static final int spacing = PaintingConstant.objectSize * 2;
    }

    public enum CursorAction {
        NONE,
        BACK,
        FORWARD,
        ENTER
    }

    public static boolean isSelectMode(){
        return selectMode;
    }

    /**
     * Unlike setSelectMode, this does not notify the activity, so its stylus selection can stay
     * set while the flag reads false.
     */
    public static void clearSelectMode(){
        selectMode = false;
    }

    public static void setSelectMode(Context context, boolean selectMode){
        PaintingConstant.selectMode = selectMode;
        // Any other Context, including an application context, only updates the flag.
        if(context instanceof ElfinWrittingPadActivity){
            ((ElfinWrittingPadActivity)context).setStylusSelected(selectMode);
        }
    }
}
