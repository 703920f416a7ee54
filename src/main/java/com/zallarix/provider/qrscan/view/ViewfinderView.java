/*
 * Works out the frame from the view's current size on every draw, so it follows size changes
 * without extra state. It dims four bands around the frame, then draws either the result bitmap or
 * a white outline. Both public methods clear the bitmap and request a redraw.
 */
package com.zallarix.provider.qrscan.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Drawn over the camera preview: dims the area outside a centred square scanning frame and outlines
 * the frame; a result bitmap, when set, is drawn in the frame instead of the live preview.
 */
public final class ViewfinderView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Bitmap resultBitmap;

    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void drawViewfinder() {
        resultBitmap = null;
        invalidate();
    }

    public void clearResultBitmap() {
        resultBitmap = null;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        // The square's side is two thirds of the shorter edge, centred: a 1080x1920 view gives
        // side 720, left 180, top 600, right 900, bottom 1320.
        int side = Math.min(width, height) * 2 / 3;
        int left = (width - side) / 2;
        int top = (height - side) / 2;
        int right = left + side;
        int bottom = top + side;
        paint.setStyle(Paint.Style.FILL);
        // A darker shade is used while a result bitmap is shown.
        paint.setColor(resultBitmap != null ? 0xb0000000 : 0x60000000);
        // Four non-overlapping bands: full width above and below the frame, plus two side strips
        // as tall as the frame, so the frame itself stays clear.
        canvas.drawRect(0, 0, width, top, paint);
        canvas.drawRect(0, top, left, bottom, paint);
        canvas.drawRect(right, top, width, bottom, paint);
        canvas.drawRect(0, bottom, width, height, paint);
        if (resultBitmap != null) {
            // The bitmap is scaled to fill the square, whatever its own size.
            canvas.drawBitmap(resultBitmap, null, new android.graphics.Rect(left, top, right, bottom), paint);
        } else {
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(Color.WHITE);
            canvas.drawRect(left, top, right, bottom, paint);
        }
    }
}
