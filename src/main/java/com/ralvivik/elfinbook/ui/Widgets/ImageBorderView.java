/*
 * Draws a four-corner outline with a translucent fill on top of whatever lies beneath this view.
 * setPoints takes the corners, rebuilds a closed path from them and requests a redraw. onDraw then
 * strokes the four edges with the border paint and fills the path. Passing null sets a one-shot
 * clear flag, and onDraw resets that flag after drawing. An array whose length is not four is
 * stored but draws nothing.
 */
package com.ralvivik.elfinbook.ui.Widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.ralvivik.elfinbook.core.ElfinbookCore;

public class ImageBorderView extends View {

    private Paint guidePaint;// 参考线画笔
    private Paint fillPaint;//填充画笔
    private Paint borderPaint;
    private Path borderPath;
    private ElfinbookCore.Point[] points;
    /**
     * Static, so every instance shares it. It sets both paints' stroke width and the half-width
     * corner offsets in onDraw.
     */
    private static int strokeWidth = 10;
    private boolean clearPending = false;
    private int defaultRadius = 15;
    private Context context;

    public ImageBorderView(Context context) {
        super(context);
        initPaints();
        this.context = context;
    }

    public ImageBorderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
        this.context = context;
    }

    public ImageBorderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
        this.context = context;
    }

    public void initPaints() {

        // The three paints are built once per instance, and each is only read while drawing after
        // that.
        borderPaint = new Paint();
        borderPaint.setAntiAlias(true);
        borderPaint.setColor(Color.argb(200, 0, 166, 154));
        borderPaint.setStrokeWidth(strokeWidth);

        guidePaint = new Paint();
        guidePaint.setAntiAlias(true);
        guidePaint.setStrokeWidth(strokeWidth);
        guidePaint.setColor(Color.argb(220, 220, 220, 220));

        fillPaint = new Paint();
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(Color.argb(30, 12, 217, 197));

        borderPath = new Path();
    }

    /**
     * 获取点的数据，用于绘图
     *
     * @param points 点的数组
     */
    public void setPoints(ElfinbookCore.Point[] points) {

        if (points == null) {
            clearPending = true;
        } else {
            // The path is reset for any non-null array, so an array of the wrong length leaves an
            // empty path behind.
            borderPath.reset();

            if (points.length == 4) {
                // The path starts at corner 0 and goes back to it, so the fill covers the whole
                // quadrilateral.
                borderPath.moveTo(points[0].x, points[0].y);
                borderPath.lineTo(points[1].x, points[1].y);
                borderPath.lineTo(points[2].x, points[2].y);
                borderPath.lineTo(points[3].x, points[3].y);
                borderPath.lineTo(points[0].x, points[0].y);
                borderPath.close();
            }
        }
        // The array is stored even when null, so the next onDraw skips the outline.
        this.points = points;

        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (points != null) {
            //绘制框线
            if (points.length == 4) {
                // Each edge runs from corner i to corner i+1. Its end is pushed half a stroke (5px
                // at width 10) along +x, +y, -x or -y for edges 0 to 3, so the lines overlap at
                // the corners.
                for (int i = 0; i < points.length; i++) {
                    switch (i) {
                        case 0:
                            canvas.drawLine(points[i].getX(), points[i].getY(), points[i + 1].getX() + strokeWidth / 2.0F, points[i + 1].getY(), borderPaint);
                            break;
                        case 1:
                            canvas.drawLine(points[i].getX(), points[i].getY(), points[i + 1].getX(), points[i + 1].getY() + strokeWidth / 2.0F, borderPaint);
                            break;
                        case 2:
                            canvas.drawLine(points[i].getX(), points[i].getY(), points[i + 1].getX() - strokeWidth / 2.0F, points[i + 1].getY(), borderPaint);
                            break;
                        case 3:
                            // The modulo wraps index 4 back to corner 0 and closes the outline.
                            canvas.drawLine(points[i].getX(), points[i].getY(), points[(i + 1) % points.length].getX(), points[(i + 1) % points.length].getY() - strokeWidth / 2.0F, borderPaint);
                            break;
                    }
                }

                // The fill is drawn after the edges and uses a low alpha, so the edges still show
                // through it.
                canvas.drawPath(borderPath, fillPaint);
            }
        }

        // The flag is cleared here, so each null passed to setPoints is handled by exactly one
        // draw.
        if (clearPending) {
            canvas.drawColor(Color.TRANSPARENT);
            clearPending = false;
        }

    }


}
