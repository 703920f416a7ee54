/*
 * Draws a round check box in the square that fits inside the padding and keeps one checked flag.
 * Taps reach toggle through the click listener set in the constructor, and toggle and the
 * two-argument setChecked both go through setChecked, which redraws and tells the listener only
 * when the value actually changes.
 */
package com.ralvivik.elfinbook.ui.Widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;

/**
 * Round check box: an outlined circle, filled with a tick when checked. A tap toggles it, and
 * setChecked(checked, animate) sets it from code (the state is shown at once either way).
 */
public class SmoothCheckBox extends View implements Checkable {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /** Paint of the tick; subclasses may recolour it. */
    protected final Paint tickPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /** Fill when checked, outline when unchecked, and the fills under them (transparent: none). */
    protected int checkedColor = Color.parseColor("#FF4081");
    protected int unCheckedColor = Color.parseColor("#DFDFDF");
    protected int floorColor = Color.TRANSPARENT;
    protected int floorUnCheckedColor = Color.TRANSPARENT;
    private final Path tick = new Path();
    private boolean checked;
    private OnCheckedChangeListener listener;

    public interface OnCheckedChangeListener {
        void onCheckedChanged(SmoothCheckBox checkBox, boolean isChecked);
    }

    public SmoothCheckBox(Context context) {
        this(context, null);
    }

    public SmoothCheckBox(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmoothCheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        tickPaint.setColor(Color.WHITE);
        tickPaint.setStyle(Paint.Style.STROKE);
        setOnClickListener(v -> toggle());
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void setChecked(boolean checked) {
        // Setting the current value again does nothing and reports nothing, so a listener that
        // sets the same state back does not loop.
        if (this.checked == checked) {
            return;
        }
        this.checked = checked;
        invalidate();
        if (listener != null) {
            listener.onCheckedChanged(this, checked);
        }
    }

    public void setChecked(boolean checked, boolean animate) {
        setChecked(checked);
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void toggle() {
        setChecked(!checked);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The box side is the smaller padded dimension and is centred in the padded area; a size
        // of zero or less, as before layout, draws nothing.
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom());
        if (size <= 0) {
            return;
        }
        float cx = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float radius = size / 2f;
        // The stroke scales with the box but never drops under 1 px: a 48 px box gets radius 24
        // and stroke 4, a 6 px box stroke 1.
        float stroke = Math.max(1f, size / 12f);
        paint.setStrokeWidth(stroke);
        int floor = checked ? floorColor : floorUnCheckedColor;
        // The floor circle is skipped when its colour is transparent; when checked, the fill of
        // the same radius covers it unless checkedColor is itself see-through.
        if (floor != Color.TRANSPARENT) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(floor);
            canvas.drawCircle(cx, cy, radius, paint);
        }
        if (checked) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(checkedColor);
            canvas.drawCircle(cx, cy, radius, paint);
            tickPaint.setStrokeWidth(stroke);
            tick.reset();
            // Tick points are fractions of the radius, so the tick scales with the box: from left
            // of centre down to below centre, then up to the right.
            tick.moveTo(cx - radius * 0.45f, cy);
            tick.lineTo(cx - radius * 0.1f, cy + radius * 0.35f);
            tick.lineTo(cx + radius * 0.5f, cy - radius * 0.3f);
            canvas.drawPath(tick, tickPaint);
        } else {
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(unCheckedColor);
            // The radius is cut by half the stroke because the stroke is centred on the path;
            // radius 24 with stroke 4 is drawn at 22 so the outline stays inside the box.
            canvas.drawCircle(cx, cy, radius - stroke / 2f, paint);
        }
    }
}
