package com.ralvivik.elfinbook.ui.Widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 3x3 gesture lock. The points are numbered 0..8 row by row; a drawing is the list of points the
 * finger passed, in order. Status 0 (set up): the first drawing is kept and reported, a later one
 * is reported when it repeats the kept one and is an error otherwise. Status 1 (verify): a drawing
 * equal to the pattern given by setmIndexs is reported, any other is an error; after errorTimes
 * errors the view stops taking drawings. setShow(false) hides the track once the finger lifts.
 */
public class CustomLockView extends View {

    public interface OnCompleteListener {
        void onComplete(int[] pattern);

        void onError();
    }

    private final Paint pointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<Integer> drawing = new ArrayList<>();
    private int[] mIndexs;
    private int[] firstDrawing;
    private int status;
    private int errorTimes = Integer.MAX_VALUE;
    private int errors;
    private boolean show = true;
    private boolean trackVisible;
    private float touchX, touchY;
    private OnCompleteListener listener;

    public CustomLockView(Context context) {
        this(context, null);
    }

    public CustomLockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        pointPaint.setColor(Color.GRAY);
        linePaint.setColor(Color.BLUE);
        linePaint.setStrokeWidth(8f);
    }

    public void setmIndexs(int[] indexs) {
        this.mIndexs = indexs;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setErrorTimes(int errorTimes) {
        this.errorTimes = errorTimes;
    }

    public void setShow(boolean show) {
        this.show = show;
    }

    public void setOnCompleteListener(OnCompleteListener listener) {
        this.listener = listener;
    }

    private float cellWidth() {
        return getWidth() / 3f;
    }

    private float cellHeight() {
        return getHeight() / 3f;
    }

    private float centerX(int index) {
        return cellWidth() * (index % 3 + 0.5f);
    }

    private float centerY(int index) {
        return cellHeight() * (index / 3 + 0.5f);
    }

    /** The point whose circle (a third of its cell) holds x, y, or -1. */
    private int pointAt(float x, float y) {
        float radius = Math.min(cellWidth(), cellHeight()) / 3f;
        for (int i = 0; i < 9; i++) {
            float dx = x - centerX(i), dy = y - centerY(i);
            if (dx * dx + dy * dy <= radius * radius) return i;
        }
        return -1;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (status == 1 && errors >= errorTimes) return false;
        touchX = event.getX();
        touchY = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                drawing.clear();
                trackVisible = true;
                // fall through: the first point can be under the finger already
            case MotionEvent.ACTION_MOVE:
                int point = pointAt(touchX, touchY);
                if (point >= 0 && !drawing.contains(point)) drawing.add(point);
                break;
            case MotionEvent.ACTION_UP:
                trackVisible = show;
                finishDrawing();
                break;
            default:
                break;
        }
        invalidate();
        return true;
    }

    private void finishDrawing() {
        if (drawing.isEmpty()) return;
        int[] pattern = new int[drawing.size()];
        for (int i = 0; i < pattern.length; i++) pattern[i] = drawing.get(i);
        boolean ok;
        if (status == 0) {
            ok = firstDrawing == null || Arrays.equals(firstDrawing, pattern);
            if (firstDrawing == null) firstDrawing = pattern;
        } else {
            ok = Arrays.equals(mIndexs, pattern);
            if (!ok) errors++;
        }
        if (listener == null) return;
        if (ok) {
            listener.onComplete(pattern);
        } else {
            listener.onError();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float radius = Math.min(cellWidth(), cellHeight()) / 6f;
        for (int i = 0; i < 9; i++) {
            pointPaint.setColor(trackVisible && drawing.contains(i) ? Color.BLUE : Color.GRAY);
            canvas.drawCircle(centerX(i), centerY(i), radius, pointPaint);
        }
        if (!trackVisible) return;
        for (int i = 1; i < drawing.size(); i++) {
            int a = drawing.get(i - 1), b = drawing.get(i);
            canvas.drawLine(centerX(a), centerY(a), centerX(b), centerY(b), linePaint);
        }
    }
}
