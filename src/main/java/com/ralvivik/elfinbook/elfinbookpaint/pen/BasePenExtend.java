/*
 * Turns touch input into a list of widened stroke points and leaves the actual painting to
 * subclasses. onTouchEvent routes down, move and up events to onDown, onMove and onUp. onDown
 * seeds the width and the last point. Each onMove derives a width from pressure or from speed,
 * feeds the shared Bezier and mPointList, then calls moveNeetToDo. onUp samples the Bezier into
 * mHWPointList and calls draw, which clips to scopeRectF and hands off to drawNeetToDo. A paint
 * must be set before onDown or draw, since both dereference mPaint. The copy constructor builds a
 * translated and scaled copy, optionally filtered to a redraw area.
 */
package com.ralvivik.elfinbook.elfinbookpaint.pen;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.Log;
import android.view.MotionEvent;

import com.ralvivik.elfinbook.elfinbookpaint.object.Bezier;
import com.ralvivik.elfinbook.elfinbookpaint.object.PaintingConstant;
import com.ralvivik.elfinbook.elfinbookpaint.object.Point;
import com.ralvivik.elfinbook.elfinbookpaint.object.RotateRect;
import com.ralvivik.elfinbook.elfinbookpaint.object.StrokePoint;
import com.ralvivik.elfinbook.elfinbookpaint.sprite.LinePathSprite;
import com.ralvivik.elfinbook.elfinbookpaint.utils.DisplayUtils;
import com.ralvivik.elfinbook.elfinbookpaint.utils.LogUtils;
import com.ralvivik.elfinbook.elfinbookpaint.utils.WritingPadView;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Objects;

public abstract class BasePenExtend extends BasePen {
    /**
     * Static across all pens, so the in-place rescaling of the shared size arrays in adjustPenSize
     * runs at most once per process.
     */
    private static boolean penSizeAdjusted = false;
    private static Context appContext;

    static final long serialVersionUID = 1L;

    /**
     * mHWPointList holds the points that are drawn and serialized; mPointList holds the raw input
     * points of the current stroke and is not serialized.
     */
    public ArrayList<Point> mHWPointList = new ArrayList<Point>();
    public transient ArrayList<Point> mPointList = new ArrayList<Point>();

    public Point mLastPoint = new Point(0, 0);

    protected Point mCurPoint;

    public double mLastVel;
    public double mLastWidth;
    public float mScale = 1f;

    public transient Bezier mBezier = new Bezier();
    public transient Paint mPaint;
    public PaintProperty paintProperty = new PaintProperty();
    public double mBaseWidth;
    public boolean inRealTimeMode;

    protected int previousDrawPointIndex;
    /**
     * The serializable form of the clip rect; readObjectInner turns it back into scopeRectF, which
     * is transient.
     */
    protected RotateRect scopePersistenceRectF;
    /**
     * Both constructors set this to true. A deserialized object keeps the default false for
     * transient fields, which is how setPaint tells the two cases apart.
     */
    protected transient boolean notCreatedFromSerialization;
    protected transient RectF scopeRectF;
    private float mTranslationX;
    private float mTranslationY;
    private float mScaleFactor;

    public BasePenExtend() {
        notCreatedFromSerialization = true;
    }

    /**
     * Returns |dy| / |dx|. When dx is zero it moves start.x by 0.001, so the caller's point is
     * altered; for example start (0,0) and point (0,5) give start.x = -0.001 and a slope of 5000.
     */
    private float calcSlope(Point start, Point point) {
        // 检查P和Q的X值是否相等
        if (point.x - start.x == 0) {
            start.x = point.x - 0.001f;
        }
        return Math.abs(point.y - start.y) / Math.abs(point.x - start.x);
    }

    /**
     * The order of translate and scale depends on WritingPadView.drawing. For point (10,20) with
     * translation 5 and scale 2, drawing mode scales first and gives (25,45); otherwise it
     * translates first and gives (30,50).
     */
    public BasePenExtend(BasePenExtend source, float translationX, float translationY, float scaleFactor, RectF redrawArea) {
        this.mTranslationX = translationX;
        this.mTranslationY = translationY;
        this.mScaleFactor = scaleFactor;
        // The clip rect always translates first and then scales, the same order as the non-drawing
        // point path.
        if(source.scopeRectF!=null){
            this.scopeRectF = new RectF(source.scopeRectF);
            scopeRectF.left = (scopeRectF.left+mTranslationX)*mScaleFactor;
            scopeRectF.right = (scopeRectF.right+mTranslationX)*mScaleFactor;
            scopeRectF.top = (scopeRectF.top+mTranslationY)*mScaleFactor;
            scopeRectF.bottom = (scopeRectF.bottom+mTranslationY)*mScaleFactor;
        }
        this.notCreatedFromSerialization = true;
        this.mHWPointList = new ArrayList<Point>(source.mHWPointList.size());
        if (WritingPadView.drawing) {
            Point point;float x;float y;
            for (Point point1 : source.mHWPointList) {
                point = new Point(point1);
                x = point.x *= scaleFactor;
                y = point.y *= scaleFactor;

                point.x = (x + this.mTranslationX);
                point.y = (y + this.mTranslationY);
                point.width *= scaleFactor;
                this.mHWPointList.add(point);
            }
        } else {
            Point p;float x;float y;
            if (redrawArea == null) {
                for (Point point : source.mHWPointList) {
                    p = new Point(point);
                    x = p.x += this.mTranslationX;
                    y = p.y += mTranslationY;
                    p.x = (x * mScaleFactor);
                    p.y = (y * mScaleFactor);
                    p.width *= mScaleFactor;
                    this.mHWPointList.add(p);
                }
            } else {
                for (Point point : source.mHWPointList) {
                    // Highlighter pens keep every point. Other pens test the source coordinates,
                    // before the transform, against redrawArea. A skipped point flags the last
                    // kept point as a gap, so drawToPoint will not join across the hole.
                    if (this instanceof HighLighterPen || redrawArea.contains(point.x, point.y)) {
                        p = new Point(point);
                        x = p.x += this.mTranslationX;
                        y = p.y += this.mTranslationY;
                        p.x = (x * this.mScaleFactor);
                        p.y = (y * this.mScaleFactor);
                        p.width *= this.mScaleFactor;
                        this.mHWPointList.add(p);
                    } else {
                        // points outside the redraw area break the stroke
                        if (!mHWPointList.isEmpty()) {
                            mHWPointList.get(mHWPointList.size() - 1).isGapPoint = true;
                        }
                    }
                }
            }
        }
        // These objects are assigned by reference, so the copy shares mCurPoint, mLastPoint and
        // paintProperty with the source pen.
        this.mBaseWidth = source.mBaseWidth;
        this.mLastVel = source.mLastVel;
        this.mLastWidth = source.mLastWidth;
        this.mCurPoint = source.mCurPoint;
        this.mLastPoint = source.mLastPoint;
        this.paintProperty = source.paintProperty;
    }

    /**
     * The size tables are tuned for a density of 3 pixels per dp and are rescaled in place by
     * density/3. At density 2, the 24 in the highlighter table becomes 16. The context is stored
     * on every call, even when the scaling is skipped.
     */
    public static void adjustPenSize(Context context) {
        appContext = context;
        if (penSizeAdjusted) {
            return;
        }


        float dpiScaleFactor = DisplayUtils.dpToPx(1, context);
        if (dpiScaleFactor == 3) {
            return;
        }
        float[] sizeArr = null;
        float[] mistSizeArr = null;
        for (int i = 0; i < 3; i++) {
            if (i == 0) {
                sizeArr = NormalPen.PEN_SIZE_OPTION;
                mistSizeArr = NormalPen.PEN_MIN_SIZE_OPTION;
            } else if (i == 1) {
                sizeArr = SteelPen.PEN_SIZE_OPTION;
                mistSizeArr = SteelPen.PEN_MIN_SIZE_OPTION;
            } else if (i == 2) {
                sizeArr = HighLighterPen.PEN_SIZE_OPTION;
            }
            if(sizeArr!=null){
                for (int j = 0; j < sizeArr.length; j++) {
                    sizeArr[j] *= dpiScaleFactor;
                    sizeArr[j] /= 3;
                }
            }
            if(mistSizeArr!=null){
                for (int j = 0; j < mistSizeArr.length; j++) {
                    mistSizeArr[j] *= dpiScaleFactor;
                    mistSizeArr[j] /= 3;
                }
            }
        }
        penSizeAdjusted = true;
    }

    /**
     * A segment is flat below a slope of 0.3 and steep above 3.3. For dx = 10 and dy = 2 the slope
     * is 0.2, so the segment is flat.
     */
    private boolean isFlatSegment(Point start, Point point) {
        float slope = calcSlope(start, point);
        return slope < 0.3;
    }

    private boolean isExtremeSlope(Point start, Point point) {
        return isFlatSegment(start, point) || isSteepSegment(start, point);
    }

    private boolean isSteepSegment(Point start, Point point) {
        float slope = calcSlope(start, point);
        return slope > 3.3;
    }

    /**
     * Drops the static context reference that adjustPenSize stored.
     */
    public static void release() {
        appContext = null;
    }

    /**
     * Copies only the entries of newPen past this pen's current count, applying
     * translate-then-scale with this pen's stored factors. It assumes the first entries of both
     * lists already correspond.
     */
    public void addPoints(BasePenExtend newPen) {
        Point p;float x;float y;float s;
        for (int i = mHWPointList.size(); i < newPen.mHWPointList.size(); i++) {
            Point point = newPen.mHWPointList.get(i);
            p = new Point(point);
            x = p.x += mTranslationX;
            y = p.y += mTranslationY;
            s = mScaleFactor;
            p.x = x*s;
            p.y = y*s;
            p.width*= s;
            mHWPointList.add(p);
        }
    }

    /**
     * Paints one segment from mCurPoint to nextPoint; it is reached through drawToPoint.
     */
    protected abstract void doNeetToDo(Canvas canvas, Point nextPoint, Paint paint);

    /**
     * Returning null keeps the current paint. onDown swaps in any non-null result.
     */
    protected Paint getNewPaint(Paint oldPaint) {
        return null;
    }

    /**
     * Computes mBaseWidth * exp(-(0.6 * curVel * aspectRatio + 0.4 * lastVel) * eraserSize / 100),
     * so faster movement gives a thinner line. At zero velocity the width equals mBaseWidth.
     */
    public double calcNewWidth(double curVel, double lastVel, double distance, double factor, double lastWidth) {
        double width = curVel * 0.6 * PaintingConstant.aspectRatio + 0.4 * lastVel;
        double exp = -width * (PaintingConstant.eraserSize / 100.0f);
        return mBaseWidth * Math.exp(exp);
    }

    public void clear() {
        mPointList.clear();
        mHWPointList.clear();
    }

    /**
     * Reads only the first pointer's position, pressure and tool type.
     */
    public StrokePoint createMotionElement(MotionEvent event) {
        return new StrokePoint(event.getX(), event.getY(), event.getPressure(), event.getToolType(0));
    }

    /**
     * Requires mPaint to be set. The save and restore pair keeps the scope clip from leaking into
     * later drawing on the same canvas.
     */
    @Override
    public void draw(Canvas canvas) {
        mPaint.setStyle(Paint.Style.FILL);
        if (mHWPointList == null || mHWPointList.size() < 1) {
            return;
        }
        if (scopeRectF != null) {
            canvas.save();
            canvas.clipRect(scopeRectF);
        }
        if (mHWPointList.size() < 1) {
            Point nextPoint = mHWPointList.get(0);
        } else {
            // Subclasses start drawing from the first stored point.
            mCurPoint = mHWPointList.get(0);
            drawNeetToDo(canvas);
        }
        if (scopeRectF != null) {
            canvas.restore();
        }
    }

    protected abstract void drawNeetToDo(Canvas canvas);


    /**
     * A gap point ends the segment that leaves it. Zero-length segments are skipped only once
     * there are more than 8 points, so a short tap can still leave a mark.
     */
    protected void drawToPoint(Canvas canvas, Point nextPoint, Paint paint) {
        if (mCurPoint.isGapPoint) {
            return;
        }
        if (mCurPoint.x == nextPoint.x && mCurPoint.y == nextPoint.y) {
            if (mHWPointList.size() > 8) {
                return;
            }
        }
        doNeetToDo(canvas, nextPoint, paint);
    }

    /**
     * Moves from s toward c by 3t and tapers the width linearly. At t = 1/3 the point lands on c
     * with two thirds of s.width.
     */
    Point getPoint(float t, Point s, Point c) {
        Point point = new Point();
        point.x = (s.x+(c.x - s.x)*t*3);
        point.y = (s.y+(c.y - s.y)*t*3);
        point.width = s.width*(1-t);
        return point;
    }

    /**
     * Gives a linear taper of s's width; at t = 0.3 it returns 0.7 * s.width.
     */
    float getSharpWidth(float t, Point s, Point c) {
        return s.width*(1-t);
    }

    public boolean isNull() {
        return mPaint == null;
    }

    /**
     * Throws if no paint is set. When the element's color field is 2, the start width is pressure
     * times the base width; otherwise it is half the base width. setWidth then applies the pen's
     * minimum. Velocity resets to zero.
     */
    public void onDown(StrokePoint pointElement) {
        Objects.requireNonNull(mPaint, "paint 笔不可能为null哦");
        Paint newPaint = getNewPaint(mPaint);
        if (newPaint != null) {
            this.mPaint = newPaint;
        }
        Point point = new Point(pointElement.posX, pointElement.posY);
        if (pointElement.color == 2) {
            this.mLastWidth = (0.8d * this.mBaseWidth);
            this.mLastWidth = pointElement.pressure * this.mBaseWidth;
        } else {
            this.mLastWidth = (0.8d * this.mBaseWidth);
            this.mLastWidth = this.mBaseWidth * 0.5d;
        }
        setWidth(point, (float) mLastWidth);
        this.mLastVel = 0.0d;
        this.mPointList.add(point);
        this.mLastPoint = point;
    }

    /**
     * Velocity is the distance from the last point times smoothFactor; from (0,0) to (3,4) the
     * distance is 5. While fewer than two raw points exist, the Bezier is initialized between the
     * last and new points and mLastVel keeps its earlier value. After that, each point is added as
     * a Bezier node and the velocity is stored.
     */
    public void onMove(StrokePoint pointElement) {
        Point point = new Point(pointElement.posX, pointElement.posY);
        double distance = Math.hypot(point.x - mLastPoint.x, point.y - mLastPoint.y);
        double lastVel = (distance * PaintingConstant.smoothFactor);
        double newWidth;
        if (this.mPointList.size() < 2) {
            if (pointElement.color == 2) {
                newWidth = pointElement.pressure * this.mBaseWidth;
                Log.d("fuck", " 1压感：" + pointElement.pressure + " 宽度:" + newWidth);
            } else {
                newWidth = calcNewWidth(lastVel, mLastVel, distance, 1.5d, mLastWidth);
            }
            setWidth(point, (float) newWidth);
            this.mBezier.init(mLastPoint, point);
        } else {
            mLastVel = (lastVel);
            if (pointElement.color == 2) {
                newWidth = pointElement.pressure * this.mBaseWidth;
                Log.d("fuck", " 2压感：" + pointElement.pressure + " 宽度:" + newWidth);
            } else {
                newWidth = calcNewWidth(lastVel, lastVel, distance, 1.5d, mLastWidth);
            }
            setWidth(point, (float) newWidth);
            this.mBezier.addNode(point);
        }
        mLastWidth = newWidth;
        this.mPointList.add(point);
        moveNeetToDo(distance);
        mLastPoint = point;
    }

    /**
     * A copy of the event is obtained. In select mode, any non-stylus event is consumed and
     * ignored, while a stylus event switches select mode on. Actions other than down, move and up
     * clear inRealTimeMode and go to BasePen.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event, Canvas canvas, PenListener penListener) {
        int actionMasked;
        MotionEvent copy = MotionEvent.obtain(event);
        if (PaintingConstant.isSelectMode()) {
            if (copy.getToolType(0) != MotionEvent.TOOL_TYPE_STYLUS) {
                return true;
            }
        } else if (copy.getToolType(0) == MotionEvent.TOOL_TYPE_STYLUS) {
            PaintingConstant.setSelectMode(appContext,true);
        }
        actionMasked = event.getActionMasked();
        if (actionMasked == MotionEvent.ACTION_DOWN) {
            inRealTimeMode = true;
            onDown(createMotionElement(copy));
            penListener.onPenEnd();
            return true;
        } else if (actionMasked == MotionEvent.ACTION_UP) {
            onUp(createMotionElement(copy), canvas);
            inRealTimeMode = false;
            penListener.onPenStart();
            return true;
        } else if (actionMasked == MotionEvent.ACTION_MOVE) {
            onMove(createMotionElement(copy));
            penListener.onPenMove();
            return true;
        } else {
            inRealTimeMode = false;
            return super.onTouchEvent(event, canvas, penListener);
        }
    }

    /**
     * Called once per move with the length of the new segment, after the point has been added to
     * mPointList.
     */
    protected abstract void moveNeetToDo(double distance);

    /**
     * A bare tap gets one extra onMove, so the Bezier is initialized before nodes are added.
     * mHWPointList must be non-empty here, since its last entry is read.
     */
    protected void onUp(StrokePoint pointElement, Canvas canvas) {
        if (mPointList.size() <= 1) {
            onMove(pointElement);
        }
        mCurPoint = new Point(pointElement.posX, pointElement.posY);
        Point nextPoint = mPointList.get(0);
        Point prePoint = mHWPointList.get(mHWPointList.size() - 1);
        // Pens other than SteelPen always take the plain ending. SteelPen takes it only when both
        // the first raw point and the last drawn point meet the end at a flat or steep slope.
        if ((isExtremeSlope(nextPoint, mCurPoint) && isExtremeSlope(prePoint, mCurPoint))
                || !(this instanceof SteelPen)) {//todo 优化点：判断是否为极值时，利用角度，坡率不是线性增长的
            double distance = Math.hypot(mCurPoint.x - mLastPoint.x, mCurPoint.y - mLastPoint.y);
            mCurPoint.width = 0.01f;
            mPointList.add(mCurPoint);
            mBezier.addNode(mCurPoint);
            // Sampling step is 1 / drawInterval, starting at d = 0. When distance / maxUndoCount
            // comes out as 0, drawInterval is 1 and only the sample at d = 0 is added.
            double drawInterval = (int) distance / PaintingConstant.maxUndoCount + 1;
            for (double d = 0.0d; d < 1.0d; d += 1.0f / drawInterval) {
                Point point3 = mBezier.getPoint(d);
                if (d == 0.0f && point3.x == 0 && point3.y == 0) {
                    point3.x = mCurPoint.x;
                    point3.y = mCurPoint.y;
                    point3.width = mCurPoint.width;
                }
                mHWPointList.add(point3);
            }
            mBezier.end();
        } else {
            // sharp pen tip: extend the stroke past the end point with a tapering width
            double distance = Math.hypot(mCurPoint.x - prePoint.x, mCurPoint.y - prePoint.y);
            mCurPoint.width = 0.001f;
            mPointList.add(mCurPoint);
            Point contrastPoint = new Point(mCurPoint);
            //修改第二个控制点
            contrastPoint.x += 2 * (mCurPoint.x - prePoint.x);
            contrastPoint.y += 2 * (mCurPoint.y - prePoint.y);
            mBezier.addNode(contrastPoint);
            // Samples run from d = 0.3 in steps of 1 / (distance + 1); a distance of 9 gives steps
            // of 0.1, that is 0.3 through 0.9. Each width is prePoint.width * (1 - d).
            double drawInterval = (int) (distance);
            for (double d = 0.3d; d < 1.0d; d += 1.0f / (drawInterval + 1)) {
                Point point3 = mBezier.getPoint(d);
                point3.width = getSharpWidth((float) d, prePoint, mCurPoint);
                if (d == 0.0f && point3.x == 0 && point3.y == 0) {//适用于坐标为0，此0不是画笔落下时坐标
                    point3.x = mCurPoint.x;
                    point3.y = mCurPoint.y;
                    point3.width = mCurPoint.width;
                }
                LogUtils.logInfo("提笔宽度:"+point3.width);
                mHWPointList.add(point3);
            }
            mBezier.end();
        }
        // Repaints the whole stroke, including the tail just added.
        draw(canvas);
    }

    /**
     * Subclass readObject methods call this hook to rebuild the transient clip rect from its
     * persisted form.
     */
    protected void readObjectInner(ObjectInputStream in) throws IOException,
            ClassNotFoundException {

        if (scopePersistenceRectF != null) {
            scopeRectF = scopePersistenceRectF.toRectF();
        }
    }

    /**
     * mBaseWidth is read from the paint as passed in, before any saved properties are applied to
     * it. A new pen records the paint's alpha, color and width; a deserialized pen writes its
     * saved values into the paint.
     */
    public void setPaint(Paint paint) {
        this.mPaint = paint;
        this.mBaseWidth = paint.getStrokeWidth();
        if (notCreatedFromSerialization) {//非反序列化新创建
            paintProperty.get(paint);
        } else {//反序列化恢复
            paintProperty.set(paint);
        }
    }

    /**
     * Like setPaint, but never reads or writes paintProperty.
     */
    public void setRawPaint(Paint paint) {
        this.mPaint = paint;
        this.mBaseWidth = paint.getStrokeWidth();
    }

    /**
     * mScale scales the minimum width in setWidth, and the saved stroke width is divided by it.
     */
    public void setScale(float scaleFactor) {
        this.mScale = scaleFactor;
        this.paintProperty.recoveryScale(scaleFactor);
    }

    /**
     * Keeps a persistent copy alongside the live rect so the clip survives serialization.
     */
    public void setScopeRectF(RectF scopeRectF) {
        this.scopeRectF = scopeRectF;
        scopePersistenceRectF = new RotateRect(scopeRectF);
    }

    protected void writeObjectInner(ObjectOutputStream oos) throws IOException {

    }

    /**
     * NormalPen and SteelPen have a floor of 10% of curenPenSize * mScale; other pens are not
     * clamped. With a size of 20 and a scale of 1 the floor is 2, so a requested width of 1.5
     * becomes 2.
     */
    protected void setWidth(Point curPoint, float widthValue) {
        float minValue = widthValue;
        if (this instanceof NormalPen) {
            minValue = LinePathSprite.curenPenSize * mScale * 0.1f;

        } else if (this instanceof SteelPen) {
            minValue = LinePathSprite.curenPenSize * mScale * 0.1f;
        }
        if (widthValue < minValue) {
            curPoint.setWidth(minValue);
        } else {
            curPoint.setWidth(widthValue);
        }
    }

    /**
     * A serializable snapshot of the paint fields that a Paint cannot persist itself: alpha, color
     * and stroke width.
     */
    public static class PaintProperty implements Serializable {

        static final long serialVersionUID = 1L;

        private int alpha;
        private int color;
        private float strokeWidth;

        public void get(Paint paint) {
            alpha = paint.getAlpha();
            color = paint.getColor();
            strokeWidth = paint.getStrokeWidth();

        }

        /**
         * Divides the saved width, so 10 at scale 2 becomes 5.
         */
        public void recoveryScale(float scale) {
            strokeWidth /= scale;
        }

        public void set(Paint paint) {
            paint.setAlpha(alpha);
            paint.setColor(color);
            paint.setStrokeWidth(strokeWidth);
        }
    }
}
