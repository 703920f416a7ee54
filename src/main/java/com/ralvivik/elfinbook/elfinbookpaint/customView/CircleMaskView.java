/*
 * Draws a circular window: the four corners of a square that lie outside its inscribed circle are
 * filled white, and the circle gets a light gray outline. The inside stays unpainted, so whatever
 * is beneath shows through. onMeasure fixes the side length from the measured height and creates
 * the path and paints, so the view must be measured before onDraw builds the path.
 */
package com.ralvivik.elfinbook.elfinbookpaint.customView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.ralvivik.elfinbook.elfinbookpaint.utils.DensityUtils;

public class CircleMaskView extends View {
    private int size;

    private Path path;
    private float midX;
    private float midY;
    Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);  // 灰色边框
    Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);  // 白色填充

    public CircleMaskView(Context context) {
        super(context);
    }
    public CircleMaskView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    public CircleMaskView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Each corner is its own contour: a quarter arc, then two lines through the square's corner
     * back to the arc's start. The first arc runs from the right middle to the bottom middle and
     * closes over the bottom-right corner; the other three follow clockwise, and forceMoveTo
     * starts each one separately.
     */
    private void drawMask(Canvas canvas){
        RectF oval = new RectF(0, 0, size, size);
        path.reset();
        path.arcTo(oval, 0, 90, false); // 	第四象限
        path.lineTo(size, size);
        path.lineTo(size, midY);
        path.arcTo(oval, 90, 90, true); // 第三象限
        path.lineTo(0, size);
        path.lineTo(midX, size);
        path.arcTo(oval, 180, 90, true);  // 第二象限
        path.lineTo(0, 0);
        path.lineTo(0, midY);
        path.arcTo(oval, 270, 90, true);  // 第一象限
        path.lineTo(size, 0);
        path.lineTo(midX, 0);

        canvas.drawPath(path, fillPaint);
        // The outline keeps the default stroke width of 0, which draws a hairline.
        canvas.drawOval(oval, strokePaint);
    }

    @Override
    protected void onDraw(Canvas canvas){
        super.onDraw(canvas);
        drawMask(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // 允许用户自己定义尺寸
        int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);

        // 特殊情况自行处理
        if (widthSpecMode == MeasureSpec.AT_MOST || heightSpecMode == MeasureSpec.AT_MOST)
        {
            // If either dimension is AT_MOST, the view becomes a 72 dp square, replacing the size
            // super measured.
            int defaultSize = DensityUtils.dpToPx(getContext(), 72.0f);
            setMeasuredDimension(defaultSize, defaultSize);
        }

        // size is read from the measured height, so it follows the default size set above.
        size = getMeasuredHeight();
        // Integer halving, so an odd size such as 145 gives 72.
        midX = midY = size/2;
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setColor(Color.argb(255, 226, 226, 226));
        path = new Path();

        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(Color.argb(255,255,255,255));
    }
}
