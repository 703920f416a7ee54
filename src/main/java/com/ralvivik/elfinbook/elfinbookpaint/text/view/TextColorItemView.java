/*
 * Draws one round text color choice and keeps only one choice checked among all live items. Each
 * item built from XML adds itself to a static list. Touching an unchecked item unchecks every
 * other item in that list, saves its color as the text color preference and tells its listener,
 * which must be set first. setListener runs syncChecked, which checks the item when the saved
 * preference equals its color. TextColorView clears the list before inflating a new set.
 */
package com.ralvivik.elfinbook.elfinbookpaint.text.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.ralvivik.elfinbook.elfinbookpaint.StyleableRes;
import com.ralvivik.elfinbook.elfinbookpaint.t3.WritingPadManager;
import com.ralvivik.elfinbook.ui.Widgets.SmoothCheckBox;
import com.ralvivik.elfinbook.elfinbookpaint.utils.DisplayUtils;
import com.ralvivik.elfinbook.elfinbookpaint.utils.PenPreferences;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>Description  : 修改文字颜色的选项.</p>
 */

public class TextColorItemView extends SmoothCheckBox {

    /**
     * Holds every item made by the XML constructor until clearInstances; the single-argument
     * constructor never adds one.
     */
    private static List<TextColorItemView> instances = new ArrayList<>();
    private Paint strokePaint;
    private Paint fillPaint;
    private float itemSize;
    private ItemSelectListener listener;
    private int index;
    private RectF rect;
    private int color;

    /**
     * Checked exactly when the text color stored in PenPreferences equals this item's color
     * attribute.
     */
    private void syncChecked() {
        if (PenPreferences.getTextColor(getContext()) == color) {
            setChecked(true);
        } else {
            setChecked(false);
        }
    }

    public TextColorItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        itemSize = attrs.getAttributeResourceValue("android", "layout_width", 36);
        TypedArray a = context.obtainStyledAttributes(attrs, StyleableRes.RoundCheckView);
        index = a.getInt(StyleableRes.RoundCheckView_index, 0);
        // A missing color attribute leaves the item transparent; a missing index attribute gives
        // index 0.
        color = a.getColor(StyleableRes.RoundCheckView_bg_color, Color.TRANSPARENT);
        itemSize = DisplayUtils.dpToPx(itemSize, context);
        fillPaint = new Paint();
        fillPaint.setStyle(Paint.Style.FILL);
        rect = new RectF();
        instances.add(this);
        // Only white items get an outline paint, and onDraw draws the ring only when that paint
        // exists.
        if (color == Color.WHITE) {
            strokePaint = new Paint();
            strokePaint.setStyle(Paint.Style.STROKE);
            strokePaint.setStrokeWidth(1);
            strokePaint.setAntiAlias(true);
            strokePaint.setFilterBitmap(true);
            strokePaint.setDither(true);
        }
        rect = new RectF();
        a.recycle();
    }
    public TextColorItemView(Context context) {
        super(context);
    }

    public static void clearInstances() {
        instances.clear();
    }

    public int getIndex() {
        return index;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (color == Color.WHITE && strokePaint != null) {
            // Integer division places the circle: for a view 36 pixels wide the center is at 17
            // and the radius 16, so the 1-pixel stroke spans 1 to 33 and stays inside the bounds.
            canvas.drawCircle(getWidth() / 2 - 1, getHeight() / 2 - 1, getWidth() / 2 - 2, strokePaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // An already checked item consumes the down event without passing it on, so tapping it
            // again neither unchecks it nor notifies anyone.
            if (isChecked()) return true;
            WritingPadManager.getInstance().logEvent("WritingPad_Set_TextColor", null);
            // The override below only unchecks the other items; it never calls the base
            // setSelected.
            setSelected(true);
            PenPreferences.saveTextColor(getContext(), color);
            // listener stays null until setListener, so a touch before that would throw.
            listener.onItemSelected(this);
        }
        return super.onTouchEvent(event);
    }

    public void setListener(ItemSelectListener listener) {
        this.listener = listener;
        syncChecked();
    }


    @Override
    public void setSelected(boolean selected) {
        // Walks the static list and skips this item, so its own checked state is left to the
        // caller or to the base touch handling.
        for (SmoothCheckBox textColorItemView : instances) {
            if (textColorItemView != this) textColorItemView.setChecked(false);
        }
    }

    public interface ItemSelectListener {
        void onItemSelected(TextColorItemView self);
    }
}
