// Replacement for com.lcodecore.tkrefreshlayout.footer.BallPulseView (not served): the load-more
// footer that shows three dots in the given colour, pulsing while more items load.
package com.lcodecore.tkrefreshlayout.footer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.lcodecore.tkrefreshlayout.IBottomView;

public class BallPulseView extends View implements IBottomView {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean animating;

    public BallPulseView(Context context) {
        this(context, null);
    }

    public BallPulseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xFFEEEEEE);
        setMinimumHeight((int) (50 * context.getResources().getDisplayMetrics().density));
    }

    public void setNormalColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float radius = Math.min(getWidth() / 12f, getHeight() / 6f);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // While animating, the middle dot pulses with the frame time.
        float pulse = animating ? 0.6f + 0.4f * (float) Math.abs(Math.sin(getDrawingTime() / 200.0)) : 1f;
        // Only the middle dot changes size in this stub, unlike the real footer, whose three dots
        // pulse one after another.
        for (int i = -1; i <= 1; i++) {
            canvas.drawCircle(cx + i * radius * 3, cy, i == 0 ? radius * pulse : radius, paint);
        }
        if (animating) {
            postInvalidateOnAnimation();
        }
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onPullingUp(float fraction, float maxBottomHeight, float bottomHeight) {
        animating = false;
        invalidate();
    }

    @Override
    public void startAnim(float maxBottomHeight, float bottomHeight) {
        animating = true;
        invalidate();
    }

    @Override
    public void onPullReleasing(float fraction, float maxBottomHeight, float bottomHeight) {
        animating = false;
        invalidate();
    }

    @Override
    public void onFinish() {
        animating = false;
        invalidate();
    }

    @Override
    public void reset() {
        animating = false;
        invalidate();
    }
}
