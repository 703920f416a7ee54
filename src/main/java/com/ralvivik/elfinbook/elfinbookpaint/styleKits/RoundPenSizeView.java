/*
 * A preview dot for one pen size, with the same ring-and-dot drawing and alpha-based selection
 * (255 selected, 64 not) as the eraser size view. A view becomes selected when PenPreferences
 * reports its index as the saved pen size, and in that case it also sets the brush width from the
 * saved value. refreshAll repeats that check on every registered view. Touching an unselected view
 * plays a short pulse animation, logs the choice and selects it.
 */
package com.ralvivik.elfinbook.elfinbookpaint.styleKits;

import android.animation.ObjectAnimator;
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
import com.ralvivik.elfinbook.elfinbookpaint.utils.DisplayUtils;
import com.ralvivik.elfinbook.elfinbookpaint.utils.LogUtils;
import com.ralvivik.elfinbook.elfinbookpaint.utils.PenPreferences;

import java.util.ArrayList;
import java.util.List;

public class RoundPenSizeView extends View {
    private float size;
    private float pointSize;
    private RectF rect;
    private Paint paint;
    private float strokeWidth;
    private int index;
    private int alpha;

    private static List<RoundPenSizeView> instances = new ArrayList<>();

    public RoundPenSizeView(Context context) {
        super(context);
    }

    public static void clearInstances() {
        instances.clear();
    }

    /**
     * Each view is redrawn, which also picks up any change of pen type in onDraw. A view whose
     * index does not match changes nothing itself; it is faded only when the matching view's
     * setSelected runs. If no index matches, the earlier selection stays.
     */
    public static void refreshAll() {
        for (RoundPenSizeView pp : instances) {
            pp.applySize();
            pp.invalidate();
        }
    }

    public RoundPenSizeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray w = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.layout_width});
        int widthPx = w.getLayoutDimension(0, 0);
        w.recycle();
        // Same fallback as the eraser view but with a 36 dp default: values of zero or less, which
        // include MATCH_PARENT and WRAP_CONTENT, take the default.
        size = widthPx > 0 ? widthPx / context.getResources().getDisplayMetrics().density : 36;
        TypedArray a = context.obtainStyledAttributes(attrs, StyleableRes.RoundPenSizeView);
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

        applySize();
    }

    /**
     * Only the view matching the saved index acts: it pushes the saved float width to
     * ElfinBrushView and selects itself, fading every other registered view.
     */
    private void applySize() {
        if (PenPreferences.isPenSizeIndex(getContext(), index)) {
            ElfinBrushView.setBrushWidth(PenPreferences.getPenSizeFloat(getContext()));
            setSelected(true);
        }
    }


    /**
     * Scales the view to 80 % and back on both axes over 200 ms. The two animators are started
     * separately but share the same duration, so they run together.
     */
    private void animatePulse() {
        /***********  脉搏跳动  ************/
        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(this, "scaleX",
                1f, 0.8f, 1f);
        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(this, "scaleY",
                1f, 0.8f, 1f);
        scaleXAnimator.setDuration(200).start();
        scaleYAnimator.setDuration(200).start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        rect.set(strokeWidth, strokeWidth, size - strokeWidth, size - strokeWidth);

        // draw point
        paint.setColor(Color.BLACK);
        paint.setAlpha(64);
        paint.setStrokeWidth(strokeWidth);
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawOval(rect, paint);

        paint.setAlpha(alpha);

        // For pen type 2 the preview dot is scaled by 1.8. Example: pointSize 20 gives a 36 px
        // dot.
        float drawPointF = pointSize;
        if (PenPreferences.getPenType(getContext()) == 2) {
            drawPointF = pointSize * 1.8f;
        }
        paint.setStrokeWidth(drawPointF);
        paint.setStyle(Paint.Style.FILL);
        rect.set(size / 2 - drawPointF / 2, size / 2 - drawPointF / 2,
                size / 2 + drawPointF / 2, size / 2 + drawPointF / 2);
        canvas.drawOval(rect, paint);
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            animatePulse();
            // The pulse plays on every press, but only an unselected view logs and selects. This
            // path does not call ElfinBrushView.setBrushWidth or write PenPreferences.
            if (alpha == 64) {
                WritingPadManager.getInstance().logEvent("WritingPad_Set_PenSize", String.valueOf(index + 1));
                setSelected(true);
            }
        }
        return true;
    }

    /**
     * Works like the eraser version: the caller gets alpha 255 when selected is true, and any
     * other view that is not at 64 is faded and invalidated. super.setSelected is not called.
     */
    @Override
    public void setSelected(boolean selected) {
        for (RoundPenSizeView penSizeView : instances) {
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
