/*
 * Round color swatches for the pen palette, built on SmoothCheckBox. Every swatch created from XML
 * registers in a static list. refreshColors recolors each swatch from the palette of the current
 * pen type, hides swatches whose index falls past the end of that palette, and checks the one
 * whose color matches the saved pen color. Touching an unchecked swatch sets the brush color,
 * saves it, and unchecks all the others, so at most one swatch should stay checked.
 */
package com.ralvivik.elfinbook.elfinbookpaint.styleKits;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.ralvivik.elfinbook.elfinbookpaint.ElfinBrushView;
import com.ralvivik.elfinbook.elfinbookpaint.StyleableRes;
import com.ralvivik.elfinbook.elfinbookpaint.t3.WritingPadManager;
import com.ralvivik.elfinbook.elfinbookpaint.pen.HighLighterPen;
import com.ralvivik.elfinbook.elfinbookpaint.pen.NormalPen;
import com.ralvivik.elfinbook.elfinbookpaint.pen.SteelPen;
import com.ralvivik.elfinbook.elfinbookpaint.utils.DisplayUtils;
import com.ralvivik.elfinbook.elfinbookpaint.utils.PenPreferences;
import com.ralvivik.elfinbook.ui.Widgets.SmoothCheckBox;

import java.util.ArrayList;
import java.util.List;

public class RoundCheckView extends SmoothCheckBox {
    private RectF rect;
    private Paint circlePaint;
    private float width;
    private int index;
    private int color;

    /**
     * Only the XML constructor adds to this list; clearInstances must empty it when the swatches
     * are thrown away.
     */
    private static List<RoundCheckView> instances = new ArrayList<>();

    public RoundCheckView(Context context) {
        super(context);
    }

    public static void clearInstances() {
        instances.clear();
    }

    /**
     * Does nothing until at least one swatch is registered, because the preferences are read
     * through the first swatch's context.
     */
    public static void refreshColors() {
        if (instances.isEmpty()) {
            return;
        }
        int[] colorOptions;

        // Pen type 1 uses the SteelPen palette and 2 the HighLighterPen palette; any other value
        // falls back to the NormalPen palette.
        int type = PenPreferences.getPenType(instances.get(0).getContext());
        switch (type) {
            case 1:
                colorOptions = SteelPen.PEN_COLOR_OPTION;
                break;
            case 2:
                colorOptions = HighLighterPen.PEN_COLOR_OPTION;
                break;
            default:
                colorOptions = NormalPen.PEN_COLOR_OPTION;
        }

        for (RoundCheckView roundCheckView : instances) {
            // The swatch's index attribute picks its palette entry. When the palette is shorter,
            // the swatch becomes INVISIBLE rather than GONE, so the row keeps its spacing.
            if (roundCheckView.index < colorOptions.length) {
                roundCheckView.applyColor(colorOptions[roundCheckView.index]);
                roundCheckView.setVisibility(VISIBLE);
            } else {
                roundCheckView.setVisibility(INVISIBLE);
            }
            roundCheckView.syncChecked(); // update status
            roundCheckView.invalidate();
        }
    }

    private void applyColor(int color) {
        // -1 is 0xFFFFFFFF, opaque white. A white tick would vanish on it, so the tick is drawn
        // light grey instead.
        if (color == -1) {
            tickPaint.setColor(0xffd3d3d3);
        } else {
            tickPaint.setColor(Color.WHITE);
        }
        this.color = color;
        checkedColor = color;
        unCheckedColor = color;
        floorColor = color;
        floorUnCheckedColor = color;
    }

    /**
     * Compares the saved pen color with this swatch's color. A match also pushes that color to
     * ElfinBrushView, so the brush follows whichever swatch turns out to be checked.
     */
    private void syncChecked() {
        if (PenPreferences.getPenColor(getContext()) == this.color) {
            ElfinBrushView.setBrushColor(this.color);
            setChecked(true);
        } else {
            setChecked(false);
        }
    }

    public RoundCheckView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // width is read and converted with dpToPx, but the other members shown here do not read
        // it; sizing comes from the view's layout.
        width = attrs.getAttributeResourceValue("android", "layout_width", 36);
        TypedArray a = context.obtainStyledAttributes(attrs, StyleableRes.RoundCheckView);
        index = a.getInt(StyleableRes.RoundCheckView_index, 0);
        color = a.getColor(StyleableRes.RoundCheckView_bg_color, 0);
        width = DisplayUtils.dpToPx(width, context);

        circlePaint = new Paint();
        circlePaint.setStyle(Paint.Style.STROKE);
        circlePaint.setStrokeWidth(1);
        circlePaint.setAntiAlias(true);
        circlePaint.setFilterBitmap(true);
        circlePaint.setDither(true);
        rect = new RectF();
        instances.add(this);
        a.recycle();
        // Runs at construction, so a swatch that matches the saved color starts checked and sets
        // the brush color as soon as it is inflated.
        syncChecked();
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // draw border if color is white
        if (!(color == -1) || circlePaint == null) {
            return;
        }
        // Drawn only for the white swatch, as a thin outline with the default black paint so it
        // stays visible on a light background. Integer division sets the geometry: a 36 px view
        // gives centre (17, 17) and radius 16. Views from the context-only constructor have a null
        // circlePaint and skip this.
        canvas.drawCircle(getWidth() / 2 - 1, getHeight() / 2 - 1, getWidth() / 2 - 2, circlePaint);
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Touching the swatch that is already checked is consumed here before SmoothCheckBox
            // sees it, so it cannot be toggled off.
            if (isChecked()) {
                return true;
            }
            ElfinBrushView.setBrushColor(color);
            WritingPadManager.getInstance().logEvent("WritingPad_Set_PenColor", null);
            setSelected(true);
            PenPreferences.savePenColor(getContext(), color);
        }
        // The new color is set on the brush and saved before super.onTouchEvent runs, so the
        // preference is already stored when the check box handles the touch.
        return super.onTouchEvent(event);
    }

    @Override
    public void setSelected(boolean selected) {
        for (RoundCheckView roundCheckView : instances) {
            if (roundCheckView != this) {
                roundCheckView.setChecked(false);
            }
        }
    }
}
