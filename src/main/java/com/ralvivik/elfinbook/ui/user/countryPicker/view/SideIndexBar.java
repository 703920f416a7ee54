/*
 * Lays the letters out in equal slots over the view's height, less padding and
 * navigationBarHeight. onDraw and onTouchEvent both use itemHeight, so the letter under the finger
 * is the one reported. currentIndex holds back repeat reports while the finger stays in one slot,
 * and it is reset when the finger lifts. The overlay and the listener are both optional.
 */
package com.ralvivik.elfinbook.ui.user.countryPicker.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The letter bar beside the country list. Touching a letter shows it in the overlay and reports the
 * section and its position in the bar.
 */
public class SideIndexBar extends View {

    public interface OnIndexChangedListener {
        void onIndexChanged(String section, int position);
    }

    /**
     * A copy of the caller's list, so later changes to that list show only after another
     * setIndexItems.
     */
    private final List<String> indexItems = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Space left free at the bottom of the bar. It does not redraw by itself; the new height takes
     * effect on the next draw or touch.
     */
    private int navigationBarHeight;
    /**
     * -1 means no letter is picked. Every real slot differs from it, so the first touch always
     * reports.
     */
    private int currentIndex = -1;
    private TextView overlay;
    private OnIndexChangedListener listener;

    public SideIndexBar(Context context) {
        this(context, null);
    }

    public SideIndexBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.GRAY);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
    }

    public void setIndexItems(List<String> items) {
        indexItems.clear();
        if (items != null) {
            indexItems.addAll(items);
        }
        invalidate();
    }

    public void setNavigationBarHeight(int height) {
        navigationBarHeight = height;
    }

    /**
     * Returns this so calls can be chained.
     */
    public SideIndexBar setOverlay(TextView overlay) {
        this.overlay = overlay;
        return this;
    }

    public void setOnIndexChangedListener(OnIndexChangedListener listener) {
        this.listener = listener;
    }

    private float itemHeight() {
        int usable = getHeight() - getPaddingTop() - getPaddingBottom() - navigationBarHeight;
        // For example, a height of 560 with no padding, an 80px navigation bar and 24 letters
        // gives 480 / 24 = 20px per letter. An empty list, or negative usable space, gives 0.
        return indexItems.isEmpty() ? 0 : Math.max(0, usable) / (float) indexItems.size();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float h = itemHeight();
        float x = getWidth() / 2f;
        for (int i = 0; i < indexItems.size(); i++) {
            // Centres each glyph vertically in slot i. x is the middle of the view because the
            // paint aligns text to its centre.
            float y = getPaddingTop() + h * i + h / 2f - (paint.descent() + paint.ascent()) / 2f;
            canvas.drawText(indexItems.get(i), x, y, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float h = itemHeight();
        // A zero height means there are no letters or no room for them. The touch then falls back
        // to View's handling, which also keeps indexItems.get away from an empty list.
        if (h <= 0) {
            return super.onTouchEvent(event);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // With 20px slots and 24 letters, y = 505 gives 25, which is clamped to 23. A
                // touch just above the bar truncates toward zero and gives slot 0. So a finger
                // past either end picks the first or the last letter.
                int index = (int) ((event.getY() - getPaddingTop()) / h);
                index = Math.max(0, Math.min(indexItems.size() - 1, index));
                if (index != currentIndex) {
                    currentIndex = index;
                    String section = indexItems.get(index);
                    if (overlay != null) {
                        overlay.setVisibility(VISIBLE);
                        overlay.setText(section);
                    }
                    if (listener != null) {
                        listener.onIndexChanged(section, index);
                    }
                }
                // Claiming ACTION_DOWN keeps the later MOVE and UP events coming to this view.
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Reset so the next touch reports even if it lands on the same letter.
                currentIndex = -1;
                if (overlay != null) {
                    overlay.setVisibility(GONE);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
