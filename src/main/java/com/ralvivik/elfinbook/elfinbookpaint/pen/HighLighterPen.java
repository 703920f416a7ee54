/*
 * Highlighter pen that draws the whole stroke as one polyline Path in a fixed translucent stroke
 * style, not segment by segment. Its width stays at the paint's stroke width. Each move appends
 * the newest raw point to both mHWPointList and the path. Copies and deserialized pens rebuild the
 * path from mHWPointList, and a fresh paint copy is taken at every pen-down.
 */
package com.ralvivik.elfinbook.elfinbookpaint.pen;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;

import com.ralvivik.elfinbook.elfinbookpaint.ElfinBrushView;
import com.ralvivik.elfinbook.elfinbookpaint.object.Point;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

public class HighLighterPen extends BasePenExtend {

    static final long serialVersionUID = 1L;
    /**
     * adjustPenSize rescales this shared table in place for the screen density.
     */
    public static final float[] PEN_SIZE_OPTION = {24F, 40F, 56F, 72F, 88F, 104F};
    public static int[] PEN_COLOR_OPTION = new int[]{0xffffea7b, 0xffffbf8e, 0xffff9393,
            0xff87ff78, 0xff79ffe9, 0xff84b3ff, 0xff8be8ff, 0xffffffff};
    protected transient Rect mOldRect = new Rect();

    protected transient RectF mNeedDrawRect = new RectF();

    protected transient Bitmap mOriginBitmap;

    private transient Bitmap cacheBitmap;
    private transient Path linePath = new Path();

    public HighLighterPen() {
        super();
    }

    /**
     * The base constructor keeps every point for this class even with a dirty rect, so the rebuilt
     * path stays continuous. The bitmaps are shared by reference with the source pen.
     */
    public HighLighterPen(HighLighterPen highLighterPen, float translationX, float translationY, float scaleFactor, RectF dirtyRect) {
        super(highLighterPen,translationX,translationY,scaleFactor,dirtyRect);
        this.cacheBitmap = highLighterPen.cacheBitmap;
        this.mOriginBitmap = highLighterPen.mOriginBitmap;
        rebuildPath(mHWPointList);
    }

    /**
     * linePath is transient and is null after deserialization, hence the re-creation. An empty or
     * null list returns before reset, leaving any existing path intact.
     */
    private void rebuildPath(List<Point> source) {
        if (linePath == null) {
            linePath = new Path();
        }
        if(source==null||source.isEmpty()){
            return;
        }
        linePath.reset();
        linePath.moveTo(source.get(0).x, source.get(0).y);
        for (int i = 1; i < source.size(); i++) {
            Point p = source.get(i);
            linePath.lineTo(p.x, p.y);
        }
    }

    /**
     * Alpha is forced to 150 of 255 and the style to STROKE on the paint it is given, overriding
     * the fill style that draw sets.
     */
    private void drawPathStroke(Canvas canvas, Paint paint) {
        if (paint.getAlpha() != 150) {
            paint.setAlpha(150);
        }
        if (paint.getStyle() != Paint.Style.STROKE) {
            paint.setStyle(Paint.Style.STROKE);
        }
        canvas.drawPath(linePath, paint);
    }

    /**
     * Left empty because drawing goes through the Path in drawNeetToDo.
     */
    @Override
    protected void doNeetToDo(Canvas canvas, Point nextPoint, Paint paint) {

    }

    /**
     * A copy of the shared brush paint is used when one exists. Since deserialized objects have
     * the creation flag false, setPaint then writes the saved color, alpha and width into it.
     */
    private void readObject(ObjectInputStream in) throws IOException,
            ClassNotFoundException {
        readObjectInner(in);
        if (ElfinBrushView.brushPaint == null) {
            setPaint(new Paint());
        } else {
            setPaint(new Paint(ElfinBrushView.brushPaint));
        }
        mPaint.setStrokeCap(Paint.Cap.BUTT);
        mPaint.setStrokeJoin(Paint.Join.BEVEL);
        rebuildPath(mHWPointList);
    }

    private void writeObject(ObjectOutputStream oos) throws IOException {
        writeObjectInner(oos);
    }

    /**
     * Copies the paint at each pen-down, so the alpha and style changes in drawPathStroke never
     * touch the caller's paint.
     */
    @Override
    protected Paint getNewPaint(Paint oldPaint) {
        return new Paint(oldPaint);
    }


    /**
     * Width does not vary with speed or pressure.
     */
    @Override
    public double calcNewWidth(double curVel, double lastVel, double distance, double factor, double lastWidth) {
        return mPaint.getStrokeWidth();
    }

    @Override
    protected void drawNeetToDo(Canvas canvas) {
        if (linePath == null|| linePath.isEmpty()) {
            rebuildPath(mHWPointList);
        }
        drawPathStroke(canvas, mPaint);
    }

    /**
     * The first point after pen-down starts the path with moveTo, so the down point itself is not
     * part of it.
     */
    @Override
    protected void moveNeetToDo(double distance) {
        ArrayList<Point> pointList = this.mPointList;
        Point point = pointList.get(pointList.size() - 1);
        mHWPointList.add(point);
        if(linePath.isEmpty()){
            linePath.moveTo(point.x,point.y);
        }else {
            linePath.lineTo(point.x,point.y);
        }
    }

    @Override
    public void setPaint(Paint paint) {
        super.setPaint(paint);
    }
}
