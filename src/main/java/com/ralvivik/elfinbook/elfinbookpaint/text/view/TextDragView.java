/*
 * Draws an L-shaped mark in the bottom-right corner of its bounds as the text drag handle, using a
 * 4 dp stroke, 17 dp arms and a color from resources.
 */
package com.ralvivik.elfinbook.elfinbookpaint.text.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.ralvivik.elfinbook.elfinbookpaint.ColorResourceIds;
import com.ralvivik.elfinbook.elfinbookpaint.utils.DisplayUtils;

/**
 * <p>Description  : 文字拖动的样式.</p>
 * 一个小拐角.
 */

public class TextDragView extends View {
    private float strokeWidth;
    private float cornerLength;
    private Paint paint;

    public TextDragView(Context context) {
        this(context, null);
    }

    public TextDragView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint();
        paint.setColor(getResources().getColor(ColorResourceIds.text_drag_corner_color));

        strokeWidth = DisplayUtils.dpToPx(4, context);
        cornerLength = DisplayUtils.dpToPx(17, context);
        paint.setStrokeWidth(strokeWidth);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        // Each arm is inset by half the stroke width so the whole stroke stays inside the view;
        // with an 8-pixel stroke the horizontal arm runs at height minus 4, from width minus
        // cornerLength to the right edge, and the vertical arm mirrors it.
        canvas.drawLine(width - cornerLength, height - strokeWidth / 2f, width, height - strokeWidth / 2f, paint);
        canvas.drawLine(width - strokeWidth / 2f, height - cornerLength, width - strokeWidth / 2f, height, paint);
    }
}
