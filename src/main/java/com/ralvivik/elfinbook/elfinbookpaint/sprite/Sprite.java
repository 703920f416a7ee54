/*
 * Base for drawable elements: assigns each sprite a numeric id at construction and carries a paint
 * that is transient, so subclasses must rebuild it after reading.
 */
package com.ralvivik.elfinbook.elfinbookpaint.sprite;

import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;

import java.io.Serializable;

public abstract class Sprite implements Serializable {
    static final long serialVersionUID = 1L;
    private long spriteId;

    protected transient Paint mDrawPaint;

    public abstract void setLatest(boolean isLatest);
    public abstract boolean contain(Matrix matrixCallback, float x, float y);
    public abstract boolean isSameView(Sprite sprite);
    public abstract Rect getRect();

    public Sprite(){
        // The current time in milliseconds plus a random offset from 0 to 99999; for example, a
        // random value of 0.5 adds 50000.
        spriteId = System.currentTimeMillis() + (long)(Math.random() * 100000);
    }

    public long getSpriteId() {
        return spriteId;
    }

    public void setmDrawPaint(Paint mDrawPaint) {
        this.mDrawPaint = mDrawPaint;
    }
}
