/*
 * Pairs an image id with a selection flag; loadBitmap asks the shared BitmapStore for the bitmap
 * on each call instead of holding it.
 */
package com.ralvivik.elfinbook.elfinbookpaint.object;

import android.graphics.Bitmap;

import com.ralvivik.elfinbook.elfinbookpaint.styleKits.BitmapStore;

public class Thumbnail {
    int imageId;
    boolean selected = false;

    public Thumbnail(int imageId) {
        this.imageId = imageId;
    }

    public Bitmap loadBitmap() {
        return BitmapStore.getInstance().getBitmap(imageId);
    }

    public int getImageId() {
        return imageId;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
