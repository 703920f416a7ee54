/*
 * A preview dot for one eraser size, drawn as a faint ring with a centred filled dot. Instances
 * register in a static list, and selection is held in the alpha field: 255 for the selected view
 * and 64 for the others. setSelected keeps one view at full alpha and fades the rest. Touching a
 * faded view sets ElfinBrushView.eraserWidth from PaintingConstant.brushSizes[index] and saves it,
 * and construction preselects the view whose size matches the saved eraser size.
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
import android.view.View;

import com.ralvivik.elfinbook.elfinbookpaint.ElfinBrushView;
import com.ralvivik.elfinbook.elfinbookpaint.StyleableRes;
import com.ralvivik.elfinbook.elfinbookpaint.t3.WritingPadManager;
import com.ralvivik.elfinbook.elfinbookpaint.object.PaintingConstant;
import com.ralvivik.elfinbook.elfinbookpaint.utils.DisplayUtils;
import com.ralvivik.elfinbook.elfinbookpaint.utils.LogUtils;
import com.ralvivik.elfinbook.elfinbookpaint.utils.PenPreferences;

import java.util.ArrayList;
import java.util.List;

public class RoundEraserSizeView extends View {
    private float size;
    private float pointSize;
    private RectF rect;
    private Paint paint;
    private float strokeWidth;
    private int index;
    /**
     * Doubles as the selection flag: 64 means not selected, 255 means selected. onTouchEvent tests
     * for exactly 64.
     */
    private int alpha;


    /**
     * Filled only by the XML constructor; clearInstances must be called to drop views that are no
     * longer shown.
     */
    private static List<RoundEraserSizeView> instances = new ArrayList<>();

    public RoundEraserSizeView(Context context) {
        super(context);
    }

    public static void clearInstances() {
        instances.clear();
    }

    public RoundEraserSizeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The width from layout_width in dp, or 64 if absent or not a dimension, is converted to
        // pixels below.
        TypedArray la = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.layout_width});
        int layoutWidth = la.getLayoutDimension(0, 0);
        la.recycle();
        // MATCH_PARENT, WRAP_CONTENT and an absent width are zero or negative, so all of them fall
        // back to the default. Example: 96 px at density 2 gives 48 dp, which dpToPx turns back
        // into pixels below.
        size = layoutWidth > 0 ? layoutWidth / context.getResources().getDisplayMetrics().density : 64;
        TypedArray a = context.obtainStyledAttributes(attrs, StyleableRes.RoundPenSizeView);
        // Diameter of the inner dot in pixels, defaulting to 100 when the size attribute is
        // missing.
        pointSize = a.getDimensionPixelSize(StyleableRes.RoundPenSizeView_size, 100);
        index = a.getInt(StyleableRes.RoundPenSizeView_index, 0);
        LogUtils.logWithTag("RoundPenSizeView", "width:" + size + "  pointSize:" + pointSize);
        size = DisplayUtils.dpToPx(size, context);

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        paint.setDither(true);
        strokeWidth = 1;
        alpha = 64;
        rect = new RectF();
        instances.add(this);
        a.recycle();

        // index must be a valid position in PaintingConstant.brushSizes. The saved size is
        // compared with == against that float, so only an exact match preselects the view.
        if (PenPreferences.getEraserSize(context) == PaintingConstant.brushSizes[index]) {
            setSelected(true);
        }
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The ring is inset by the stroke width on each side so the 1 px outline is not clipped at
        // the view edge.
        rect.set(strokeWidth, strokeWidth, size - strokeWidth, size - strokeWidth);

        // draw point
        paint.setColor(Color.BLACK);
        paint.setAlpha(64);
        paint.setStrokeWidth(strokeWidth);
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawOval(rect, paint);

        paint.setAlpha(alpha);
        paint.setStrokeWidth(pointSize);
        paint.setStyle(Paint.Style.FILL);
        // Centres the dot in the square. Example: size 96 and pointSize 20 give a box from 38 to
        // 58 on both axes.
        rect.set(size / 2 - pointSize / 2, size / 2 - pointSize / 2,
                size / 2 + pointSize / 2, size / 2 + pointSize / 2);
        canvas.drawOval(rect, paint);
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // A selected view ignores further touches, so the event is not logged twice and the
            // size is not saved twice.
            if (alpha == 64) {
                WritingPadManager.getInstance().logEvent("WritingPad_Set_EraserSize", String.valueOf(index + 1));
                setSelected(true);
                // The static eraserWidth and the saved preference get the same value, so the
                // current eraser and the next launch agree.
                float eraserSize = ElfinBrushView.eraserWidth = PaintingConstant.brushSizes[index];
                PenPreferences.saveEraserSize(getContext(), eraserSize);
            }
        }
        // Returns true for every event so the view keeps receiving the rest of the gesture even
        // when it does nothing with it.
        return true;
    }

    @Override
    public void setSelected(boolean selected) {
        // Only views whose alpha is not already 64 are invalidated, which keeps redraws down to
        // the views that changed. Calling this with false on the selected view fades it too.
        // super.setSelected is not called.
        for (RoundEraserSizeView penSizeView : instances) {
            if (penSizeView == this && selected) {
                penSizeView.alpha = 255;
                invalidate();

            } else if (penSizeView.alpha != 64) {
                penSizeView.alpha = 64;
                penSizeView.invalidate();
            }
        }
    }
}
