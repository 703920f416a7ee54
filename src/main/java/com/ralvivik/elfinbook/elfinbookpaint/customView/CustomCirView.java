/*
 * Draws a filled black dot of adjustable size, centred at half the view's width on both axes, so
 * it sits in the middle of a square view.
 */
package com.ralvivik.elfinbook.elfinbookpaint.customView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 自绘的圆点.
 */
public class CustomCirView extends View{
    private float radius = 2f;
    private Paint paint;
    /**
     * Set in onMeasure and used as both the x and y centre.
     */
    private int halfWidth;

    public CustomCirView(Context context) {
        super(context);
    }

    public CustomCirView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomCirView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private void initPaint() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        paint.setStyle(Paint.Style.FILL);
    }

    public float getR() {
        return radius;
    }

    /**
     * Takes a diameter and stores the radius: setR(10) gives radius 5, and getR then returns 5,
     * not 10. No redraw is requested.
     */
    public void setR(float r) {
        this.radius = r / 2;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The paint is created lazily on the first draw.
        if (paint == null) {
            initPaint();
        }

        canvas.translate(halfWidth, halfWidth);
        canvas.drawCircle(0, 0, radius, paint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int mWidth = MeasureSpec.getSize(widthMeasureSpec);
        halfWidth = mWidth / 2;
    }
}
