package com.ralvivik.elfinbook.elfinbookpaint.styleKits;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.SparseArray;

import com.ralvivik.elfinbook.BaseApplication;
import com.ralvivik.elfinbook.elfinbookpaint.persistence.Persistence;
import com.ralvivik.elfinbook.newpaint.paper.PaperStyleGenerator;

/**
 * Paper backgrounds of the old writing pad. Ids 0, 1 and 2 are the preset papers (blank, ruled,
 * dotted), drawn at the brush view's size and kept until that size changes; id -1 is the page's
 * own saved background.
 */
public class BitmapStore {
    private static BitmapStore instance;

    private final SparseArray<Bitmap> backgrounds = new SparseArray<>();
    private int viewWidth;
    private int viewHeight;

    public static synchronized BitmapStore getInstance() {
        if (instance == null) {
            instance = new BitmapStore();
        }
        return instance;
    }

    /** A new size drops the presets drawn for the old one. */
    public synchronized void setViewSize(int width, int height) {
        if (width != viewWidth || height != viewHeight) {
            viewWidth = width;
            viewHeight = height;
            backgrounds.clear();
        }
    }

    /** The preset paper for id 0 to 2, or null before the view size is known or for another id. */
    public synchronized Bitmap getBackgroundBitmap(int backgroundId) {
        if (backgroundId < 0 || backgroundId > 2 || viewWidth <= 0 || viewHeight <= 0) {
            return null;
        }
        Bitmap bitmap = backgrounds.get(backgroundId);
        if (bitmap == null) {
            PaperStyleGenerator.INSTANCE.setSize(viewWidth, viewHeight);
            bitmap = PaperStyleGenerator.INSTANCE.generate(backgroundId, null, false, Color.WHITE, 0);
            backgrounds.put(backgroundId, bitmap);
        }
        return bitmap;
    }

    /** The image shown for a paper choice: the saved background for -1, a preset otherwise. */
    public Bitmap getBitmap(int imageId) {
        if (imageId == -1) {
            return Persistence.getInstance().loadBackground(BaseApplication.Companion.getInstance());
        }
        return getBackgroundBitmap(imageId);
    }
}
