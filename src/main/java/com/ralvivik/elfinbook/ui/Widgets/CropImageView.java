/*
 * Shows an image with a draggable four-corner crop frame on top, dims everything outside the
 * frame, and reports where the user leaves the corners. A caller loads corners and edge margins
 * through setPoints. On touch-down, hitTest turns the touch position into a set of handle bits,
 * each move shifts the chosen corner or edge through moveHandle, and touch-up reorders the
 * corners, paints a crossed shape in red and notifies listeners when the corners differ from the
 * touch-down snapshot. The eight corner and midpoint objects are shared by drawing, hit testing
 * and dragging, and are only changed in place, so the arrays that hold them stay current.
 * cropBitmap and sourceBitmap must both be set, by layout or setPoints, before the frame is drawn.
 */
package com.ralvivik.elfinbook.ui.Widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import com.ralvivik.elfinbook.core.ElfinbookCore;
import com.ralvivik.elfinbook.tools.BitmapTools;
import com.ralvivik.elfinbook.tools.CommonScreenUtils;

public class CropImageView extends AppCompatImageView {


    /**
     * Set by updateCropState; isPointsValid reports its negation.
     */
    private boolean pointsCrossed;
    /**
     * Count of touch gestures that ended with the points changed; kept across state saving through
     * SavedState.
     */
    private int adjustTime;

    /**
     * Inset from each view edge that bounds every corner; zero until setPoints sets it.
     */
    protected float marginX;
    protected float marginY;

    private MagnifierView magnifierView;

    /**
     * 点位调整监听器
     */
    private PointsAdjustListener pointsListener = null;

    /**
     * 角点之间边线的绘制的画笔
     */
    protected Paint linePaint;
    private Paint cornerPaint;

    /**
     * 四个角点 data
     */
    private ElfinbookCore.Point topLeft = new ElfinbookCore.Point();
    private ElfinbookCore.Point topRight = new ElfinbookCore.Point();
    private ElfinbookCore.Point bottomLeft = new ElfinbookCore.Point();
    private ElfinbookCore.Point bottomRight = new ElfinbookCore.Point();

    /**
     * 四个中点 data
     */
    private ElfinbookCore.Point leftMid = new ElfinbookCore.Point();
    private ElfinbookCore.Point rightMid = new ElfinbookCore.Point();
    private ElfinbookCore.Point topMid = new ElfinbookCore.Point();
    private ElfinbookCore.Point bottomMid = new ElfinbookCore.Point();

    /**
     * 操作变量
     */
    private float downX;
    private float downY;
    protected float lastX;
    protected float lastY;
    protected boolean moved;

    /**
     * 操作事件
     * 1 = none
     * 2 = topLeft
     * 4 = topRight
     * 8 = bottomLeft
     * 16 = bottomRight
     * 32 = leftMid
     * 64 = rightMid
     * 128 = topMid
     * 256 = bottomMid
     */
    private int moveEvent = 1;

    /**
     * Black-backed composite built by getBitmap; onDraw draws no overlay while it is null.
     */
    protected Bitmap cropBitmap;

    /**
     * 原始的图片Bitmap
     */
    private Bitmap sourceBitmap;
    private boolean initialized = false;
    private boolean changed = false;
    /**
     * Cleared by setPoints and set by moveHandle, so it gates FirstModifyListener to the first
     * move.
     */
    private boolean notified = false;

    /**
     * 上一次触摸的位置
     */
    private float prevX;
    private float prevY;

    /**
     * Snapshot of all eight points taken at touch-down by updateHandles and compared at touch-up.
     */
    private ElfinbookCore.Point handleTopLeft = new ElfinbookCore.Point();
    private ElfinbookCore.Point handleTopRight = new ElfinbookCore.Point();
    private ElfinbookCore.Point handleBottomLeft = new ElfinbookCore.Point();
    private ElfinbookCore.Point handleBottomRight =new ElfinbookCore.Point();
    private ElfinbookCore.Point handleLeftMid = new ElfinbookCore.Point();
    private ElfinbookCore.Point handleRightMid =new ElfinbookCore.Point();
    private ElfinbookCore.Point handleTopMid =new ElfinbookCore.Point();
    private ElfinbookCore.Point handleBottomMid =new ElfinbookCore.Point();
    /**
     * Entries must line up index by index with the corners array, since pointsChanged compares
     * them pairwise; both arrays hold the same objects as the fields, so they see every in-place
     * change.
     */
    private ElfinbookCore.Point[] handles =  {
            handleTopLeft, handleTopRight, handleBottomLeft, handleBottomRight, handleLeftMid, handleRightMid,
            handleTopMid, handleBottomMid
    };

    /**
     * 四个角点与四个中点
     */
    private ElfinbookCore.Point[] corners = {topLeft, topRight, bottomLeft, bottomRight,
            leftMid, rightMid, topMid, bottomMid
    };


    /**
     * Shared by the four build*Path methods, each of which resets it, so a returned path is only
     * valid until the next build call; hitTest uses each one before building the next.
     */
    private Path edgePath = new Path();
    private Context context;

    /**
     * 定义一个边框区域
     */
    private RectF imageRect;
    /**
     * clipRegion is set to the margin rectangle in hitTest; pathRegion is rebuilt on every
     * pathContains call.
     */
    private Region clipRegion = new Region();
    private Region pathRegion = new Region();

    /**
     * 遮罩层相关
     */
    private Path maskPath = new Path();
    private Paint maskPaint = new Paint();

    /**
     * 第一次移动的事件监听
     */
    private FirstModifyListener firstModifyListener;



    /**
     * Constructor
     *
     * @param context
     */
    public CropImageView(Context context) {
        super(context);
        // The context is stored before init because initPaints sizes the line stroke through dp,
        // which reads it; the other two constructors keep the same order.
        this.context = context;
        init();
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public CropImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }


    @Override
    public void setImageBitmap(Bitmap bitmap) {
        // Images with either side at 2048 pixels or more go through BitmapTools.scaleToFit with
        // 2048 by 2048 bounds before being shown; smaller images and null are handed on unchanged.
        final int MAX_SAFE_SIZE = 2048;
        Bitmap sb = bitmap;
        if (bitmap != null && (bitmap.getHeight() >= MAX_SAFE_SIZE || bitmap.getWidth() >= MAX_SAFE_SIZE)) {
            sb = BitmapTools.scaleToFit(bitmap, MAX_SAFE_SIZE, MAX_SAFE_SIZE);
        }
        super.setImageBitmap(sb);
        // Re-applying the current corners makes applyPoints pick up the new drawable as
        // sourceBitmap and rebuild cropBitmap; getPoints returns four non-null points, so the
        // early return in applyPoints is not taken here.
        applyPoints(getPoints(),marginX,marginY);
    }

    private void init() {
        initPaints();
    }

    private void initPaints() {
        cornerPaint = new Paint();
        cornerPaint.setColor(0xFFDCDCDC);
        cornerPaint.setStyle(Paint.Style.FILL);
        cornerPaint.setAlpha(170);
        cornerPaint.setAntiAlias(true);
        borderPaint  = new Paint();
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2);
        borderPaint.setStrokeWidth(0xFFA5FFE6);
        borderPaint.setAntiAlias(true);

        linePaint = new Paint();
        linePaint.setColor(0xFF00A69A);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setAntiAlias(true);
        linePaint.setStrokeWidth(dp(2));

        auxPaint = new Paint();
    }

    /**
     * 获取两点之间的斜度
     *
     * @param p1
     * @param p2
     * @return
     */
    private float slope(ElfinbookCore.Point p1, ElfinbookCore.Point p2) {
        // Float division: two points with equal x give an infinite slope, and two identical points
        // give NaN; a caller that divides by an infinite slope gets a zero shift.
        return (p2.y - p1.y) / (p2.x - p1.x);
    }

    private boolean pathContains(Path path, float x, float y) {
        // The path becomes a region limited to clipRegion, so a touch outside the margin rectangle
        // set by hitTest is not counted as inside; coordinates are truncated to whole pixels.
        pathRegion.setPath(path, clipRegion);
        return pathRegion.contains((int) x, (int) y);
    }

    /**
     * 是否有一个点的坐标是在以point为中心的某个区域内
     *
     * @param point
     * @param x
     * @param y
     * @return
     */
    private boolean isNearPoint(ElfinbookCore.Point point, float x, float y) {
        if (point == null) {
            return false;
        }
        // The test is a square, not a circle: at density 3 the half-width is 60 pixels, so a touch
        // 59 pixels off in both x and y still counts.
        float r = dp(20);//选中区域范围
        return Math.abs(point.x - x) < r && Math.abs(point.y - y) < r;
    }


    private boolean checkPointsCross() {

        // Each factor is a cross product taken at one corner, between an adjacent corner and the
        // corner across the diagonal, in the order topLeft, topRight, bottomLeft, bottomRight. The
        // product is negative only when an odd number of factors are negative. Any zero factor, as
        // when three corners are collinear, makes it zero, and the shape is not flagged.
        if (topLeft != null &&
                topRight != null &&
                bottomLeft != null &&
                bottomRight != null) {
            //判断如果是凸四边形
            double abDoubleDouble = (double) ((bottomRight.x - topLeft.x) * (topRight.y - topLeft.y) - (bottomRight.y - topLeft.y) * (topRight.x - topLeft.x)) *
                    ((topLeft.x - topRight.x) * (bottomLeft.y - topRight.y) - (topLeft.y - topRight.y) * (bottomLeft.x - topRight.x)) *
                    ((topRight.x - bottomLeft.x) * (bottomRight.y - bottomLeft.y) - (topRight.y - bottomLeft.y) * (bottomRight.x - bottomLeft.x)) *
                    ((bottomLeft.x - bottomRight.x) * (topLeft.y - bottomRight.y) - (bottomLeft.y - bottomRight.y) * (topLeft.x - bottomRight.x));
            return abDoubleDouble < 0;
        }
        return false;
    }

    private Paint borderPaint;

    /**
     * Returns a new ARGB_8888 copy of the bitmap with corners rounded to a radius of pixels. An
     * opaque rounded rectangle is drawn first, then the bitmap is drawn with SRC_IN, which keeps
     * only its pixels inside that shape and leaves the corners transparent.
     */
    public static Bitmap toRoundedBitmap(Bitmap bitmap, int pixels) {

        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Log.d("Bitmap","width =" + width + "height=" + height);
        Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, width, height);
        final RectF rectF = new RectF(rect);

        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(0xff424242);
        canvas.drawRoundRect(rectF, pixels, pixels, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);
        canvas.setBitmap(null);
        return output;
    }




    /**
     * Applies one move step to the handle selected by moveEvent. distanceX and distanceY are the
     * previous position minus the current one, so subtracting them makes a corner follow the
     * finger. Branches are tried in the order topLeft, bottomLeft, bottomRight, topRight, then the
     * four midpoints, so when hitTest set several bits the first match wins. Each branch rebuilds
     * only the midpoints whose end corners moved.
     */
    private void moveHandle(float x, float y, float distanceX, float distanceY) {
        /**
         * 标记 是否回产生变化
         */
        if (!notified) {
            // Fires on the first move after construction or after a setPoints call; notified is
            // set just below and is cleared only by setPoints.
            if (firstModifyListener != null) {
                firstModifyListener.onFirstModify();
            }
        }
        changed = true;
        notified = true;
        if ((moveEvent & 2) != 0) {
            // Corner drag: the corner moves by the step, then clampPoints pulls all four corners
            // back inside the margin rectangle before the corner's two midpoints are rebuilt.
            topLeft.x = topLeft.x - distanceX;
            topLeft.y = topLeft.y - distanceY;
            clampPoints();
            setMidpoint(leftMid, topLeft, bottomLeft);
            setMidpoint(topMid, topLeft, topRight);
        } else if ((moveEvent & 8) != 0) {
            bottomLeft.x = bottomLeft.x - distanceX;
            bottomLeft.y = bottomLeft.y - distanceY;
            clampPoints();
            setMidpoint(bottomMid, bottomLeft, bottomRight);
            setMidpoint(leftMid, bottomLeft, topLeft);
        } else if ((moveEvent & 16) != 0) {
            bottomRight.x = bottomRight.x - distanceX;
            // This branch clamps only bottomRight, inline, to the same margin range that
            // clampPoints uses.
            bottomRight.x = Math.max(marginX, Math.min(getWidth() - marginX, bottomRight.x));
            bottomRight.y = bottomRight.y - distanceY;
            bottomRight.y = Math.max(marginY, Math.min(getHeight() - marginY, bottomRight.y));
            setMidpoint(rightMid, bottomRight, topRight);
            setMidpoint(bottomMid, bottomRight, bottomLeft);
        } else if ((moveEvent & 4) != 0) {
            topRight.x = topRight.x - distanceX;
            topRight.y = topRight.y - distanceY;
            clampPoints();
            setMidpoint(topMid, topRight, topLeft);
            setMidpoint(rightMid, topRight, bottomRight);
        }
        // Handle the `mid points`
        else if ((moveEvent & 32) != 0) {
            // Left-midpoint drag moves topLeft and bottomLeft sideways by the horizontal step and
            // slides each along its top or bottom edge. With a top edge from (100,100) to
            // (500,300) the slope is 0.5, so a 10-pixel step moves topLeft to (110,105). lastX
            // minus downX is one step, because onTouchEvent sets downX to the previous event's x
            // after each move.
            moved = false;
            float m = slope(topLeft, topRight);
            float deltaX = lastX - downX;
            topLeft.x = topLeft.x + deltaX;
            topLeft.y = topLeft.y + (m * deltaX);
            m = slope(bottomLeft, bottomRight);
            bottomLeft.x = bottomLeft.x + deltaX;
            bottomLeft.y = bottomLeft.y + (m * deltaX);
            clampPoints();
            setMidpoint(leftMid, topLeft, bottomLeft);
            setMidpoint(topMid, topLeft, topRight);
            setMidpoint(bottomMid, bottomRight, bottomLeft);
        } else if ((moveEvent & 64) != 0) {
            moved = false;
            // Right-midpoint drag mirrors the left one; x equals lastX here, so the step is the
            // same horizontal movement.
            float deltaX = x - downX;
            float m = slope(topRight, topLeft);
            topRight.x = topRight.x + deltaX;
            topRight.y = topRight.y + (m * deltaX);
            m = slope(bottomRight, bottomLeft);
            bottomRight.x = bottomRight.x + deltaX;
            bottomRight.y = bottomRight.y + (m * deltaX);
            clampPoints();
            setMidpoint(rightMid, topRight, bottomRight);
            setMidpoint(topMid, topLeft, topRight);
            setMidpoint(bottomMid, bottomRight, bottomLeft);
        } else if ((moveEvent & 128) != 0) {
            moved = false;
            // Top-midpoint drag moves topLeft and topRight by the vertical step and shifts each
            // sideways by the step divided by its side edge's slope. With bottomLeft at (100,900)
            // and topLeft at (200,100) the slope is -8, so a 16-pixel step moves topLeft to
            // (198,116). A vertical side has an infinite slope and gives no sideways shift.
            float deltaY = y - downY;
            float m = slope(bottomLeft, topLeft);
            topLeft.x = topLeft.x + deltaY / m;
            topLeft.y = topLeft.y + deltaY;
            m = slope(bottomRight, topRight);
            topRight.x = topRight.x + deltaY / m;
            topRight.y = topRight.y + deltaY;
            clampPoints();
            setMidpoint(topMid, topLeft, topRight);
            setMidpoint(leftMid, bottomLeft, topLeft);
            setMidpoint(rightMid, bottomRight, topRight);
        } else if ((moveEvent & 256) != 0) {
            // Bottom-midpoint drag applies the same side-edge slopes to bottomLeft and
            // bottomRight.
            moved = false;
            float deltaY = y - downY;
            float m = slope(bottomLeft, topLeft);
            bottomLeft.x = bottomLeft.x + deltaY / m;
            bottomLeft.y = bottomLeft.y + deltaY;
            m = slope(bottomRight, topRight);
            bottomRight.x = bottomRight.x + deltaY / m;
            bottomRight.y = bottomRight.y + deltaY;
            clampPoints();
            setMidpoint(bottomMid, bottomLeft, bottomRight);
            setMidpoint(leftMid, bottomLeft, topLeft);
            setMidpoint(rightMid, bottomRight, topRight);
        } else {
            changed = false;
        }

        // invalidate is overridden below, so this also redraws any attached magnifier.
        invalidate();
    }

    private void notifyPointsChanged() {
        // Listeners receive fresh copies from getPoints, in the order topLeft, topRight,
        // bottomRight, bottomLeft.
        if (pointsListener != null) {
            pointsListener.onPointsAdjusted(getPoints());
        }
    }

    private void resetLinePaint() {
        // Restores the normal teal edge colour. It is called at the start of every touch event and
        // by setPoints, so a red crossed-shape warning lasts only until the next touch.
        linePaint.setColor(0xFF00A69A);
    }

    /**
     * 角点角度的是否改变
     *
     * @param handles
     * @param corners
     * @return
     */
    private boolean pointsChanged(ElfinbookCore.Point[] handles, ElfinbookCore.Point[] corners) {
        // Compares the first eight pairs index by index, so both arrays need at least eight
        // entries in matching order; any coordinate difference, however small, counts as a change.
        for (int i = 0; i < 8; i++) {
            ElfinbookCore.Point a = handles[i];
            ElfinbookCore.Point b = corners[i];
            if ((a.getX() != b.getX() || a.getY() != b.getY())) {
                return true;
            }
        }
        return false;
    }

    /**
     * 四个角的点位数据重置
     */
    private void resetPoints() {
        // Puts the corners at the corners of the margin rectangle, which spans the whole view less
        // marginX and marginY on each side. With a zero view size, the right and bottom corners
        // land at minus the margins.
        initialized = false;
        changed = false;
        setPointXY(topLeft, marginX, marginY);
        setPointXY(topRight, getWidth() - marginX, marginY);
        setPointXY(bottomLeft, marginX, getHeight() - marginY);
        setPointXY(bottomRight, getWidth() - marginX, getHeight() - marginY);
        setMidpoint(leftMid, topLeft, bottomLeft);
        setMidpoint(rightMid, topRight, bottomRight);
        setMidpoint(topMid, topLeft, topRight);
        setMidpoint(bottomMid, bottomLeft, bottomRight);

        invalidate();
    }


    private void setInvalidColor() {
        linePaint.setColor(0xffff0000);
    }


    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // sourceBitmap is taken from the drawable only on the first layout that has one, and the
        // cast assumes a BitmapDrawable. imageRect is likewise computed once, while cropBitmap is
        // rebuilt on every layout pass.
        if (sourceBitmap == null && getDrawable() != null) {
            sourceBitmap = ((BitmapDrawable) getDrawable()).getBitmap();
        }
        if (sourceBitmap == null) {
            return;
        }
        if (imageRect == null) {
            imageRect = getBitmapRectF();
        }
        cropBitmap = getBitmap();
    }

    @Override
    protected void onRestoreInstanceState(Parcelable parcelable) {
        // States not made by this view go straight to the superclass; otherwise the wrapped
        // superclass state is restored first and adjustTime is read back.
        if (!(parcelable instanceof SavedState)) {
            super.onRestoreInstanceState(parcelable);
            return;
        }
        SavedState state = (SavedState) parcelable;
        super.onRestoreInstanceState(state.getSuperState());
        adjustTime = state.getAdjustTime();
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        SavedState state = new SavedState(superState);
        // Skipping zero leaves the SavedState field at its default of zero, so the restored value
        // is the same either way.
        if (adjustTime != 0) {
            state.setAdjustTime(adjustTime);
        }
        return state;
    }

    /**
     * 交换两个点的xy坐标值
     *
     * @param a
     * @param b
     */
    private void swapYX(ElfinbookCore.Point a, ElfinbookCore.Point b) {
        // Exchanges both coordinates of the two point objects rather than the objects themselves,
        // so the fields and arrays holding them keep their references.
        float temp = b.getY();
        float temp2 = b.getX();
        b.setY(a.getY());
        a.setY(temp);
        b.setX(a.getX());
        a.setX(temp2);
    }

    /**
     * 比较两个点的横坐标,横坐标小的点交换坐标值到横坐标大的点上
     *
     * @param a
     * @param b
     */
    private void sortByX(ElfinbookCore.Point a, ElfinbookCore.Point b) {
        // Afterwards a.x is at most b.x; equal x values cause no swap.
        if (a.getX() > b.getX()) {
            swapYX(a, b);
        }
    }

    /**
     * 比较两个点的竖坐标,竖坐标小的点交换坐标值到竖坐标大的点上
     *
     * @param a
     * @param b
     */
    private void sortByY(ElfinbookCore.Point a, ElfinbookCore.Point b) {
        if (a.getY() > b.getY()) {
            swapYX(a, b);
        }
    }

    /**
     * 四角点的角点位置变化
     *
     * @param points
     * @param marginX
     * @param marginY
     */
    private void applyPoints(ElfinbookCore.Point[] points, float marginX, float marginY) {
        // Arrays that are null, not exactly four long, or that start with null are ignored,
        // leaving the current corners untouched. The expected order is topLeft, topRight,
        // bottomRight, bottomLeft, matching getPoints.
        if (points == null || points.length != 4 || points[0] == null) {
            return;
        }
        // The old composite is recycled and a new one is built from the current drawable; the cast
        // assumes a BitmapDrawable.
        if (cropBitmap != null && !cropBitmap.isRecycled()) {
            cropBitmap.recycle();
        }
        if (getDrawable() != null) {
            sourceBitmap = ((BitmapDrawable) getDrawable()).getBitmap();
        }
        cropBitmap = getBitmap();
        /**
         * 获取四个角的坐标点
         */
        float x1 = points[0].x;
        float y1 = points[0].y;
        float x2 = points[1].x;
        float y2 = points[1].y;
        float x3 = points[2].x;
        float y3 = points[2].y;
        float x4 = points[3].x;
        float y4 = points[3].y;
        /**
         * 把坐标限制在边距范围内
         */
        float max = Math.max(x1, marginX);
        if (max > getWidth() - marginX) {
            max = marginX;
        }
        float max1 = Math.max(y1, marginY);
        if (max1 > getHeight() - marginY) {
            max1 = marginY;
        }
        float max2 = x2 < marginX ? getWidth() - marginX : x2;
        if (max2 > getWidth() - marginX) {
            max2 = getWidth() - marginX;
        }
        float max3 = Math.max(y2, marginY);
        if (max3 > getHeight() - marginY) {
            max3 = marginY;
        }
        float max4 = x3 < marginX ? getWidth() - marginX : x3;
        if (max4 > getWidth() - marginX) {
            max4 = getWidth() - marginX;
        }
        float max5 = y3 < marginY ? getHeight() - marginY : y3;
        if (max5 > getHeight() - marginY) {
            max5 = getHeight() - marginY;
        }
        float max6 = Math.max(x4, marginX);
        if (max6 > getWidth() - marginX) {
            max6 = marginX;
        }
        float max7 = y4 < marginY ? getHeight() - marginY : y4;
        if (max7 > getHeight() - marginY) {
            max7 = getHeight() - marginY;
        }
        // Indexes 2 and 3 hold bottomRight and bottomLeft, so max4 and max5 go to bottomRight and
        // max6 and max7 go to bottomLeft.
        setPointXY(topLeft, max, max1);
        setPointXY(topRight, max2, max3);
        setPointXY(bottomLeft, max6, max7);
        setPointXY(bottomRight, max4, max5);
        setMidpoint(leftMid, topLeft, bottomLeft);
        setMidpoint(rightMid, topRight, bottomRight);
        setMidpoint(topMid, topLeft, topRight);
        setMidpoint(bottomMid, bottomLeft, bottomRight);
        invalidate();
    }

    private void updateHandles() {
        // Taken at touch-down so that checkAdjusted can tell at touch-up whether the gesture
        // changed anything.
        copyPoint(handleTopLeft, topLeft);
        copyPoint(handleTopRight, topRight);
        copyPoint(handleBottomLeft, bottomLeft);
        copyPoint(handleBottomRight, bottomRight);
        copyPoint(handleLeftMid, leftMid);
        copyPoint(handleRightMid, rightMid);
        copyPoint(handleTopMid, topMid);
        copyPoint(handleBottomMid, bottomMid);
    }


    /**
     * 获取默认的四个角点位置
     *
     * @return
     */
    private ElfinbookCore.Point[] getDefaultPoints() {
        // Builds fresh points inset by the padding; the left padding is used for both side insets
        // and the top padding for both the top and bottom insets.
        ElfinbookCore.Point topLeft = new ElfinbookCore.Point();
        ElfinbookCore.Point topRight = new ElfinbookCore.Point();
        ElfinbookCore.Point bottomLeft = new ElfinbookCore.Point();
        ElfinbookCore.Point bottomRight = new ElfinbookCore.Point();
        setPointXY(topLeft, getPaddingLeft(), getPaddingTop());
        setPointXY(topRight, getWidth() - getPaddingLeft(), getPaddingTop());
        setPointXY(bottomLeft, getPaddingLeft(), getHeight() - getPaddingTop());
        setPointXY(bottomRight, getWidth() - getPaddingLeft(), getHeight() - getPaddingTop());

        // Returned in the same order that getPoints and applyPoints use.
        return new ElfinbookCore.Point[]{topLeft, topRight, bottomRight, bottomLeft};
    }

    protected Paint auxPaint;

    private Path buildRightHandlePath(float offset) {
        // Hit area for bottomLeft (bit 8 in hitTest): a four-sided shape from leftMid through the
        // frame centre (the middle of leftMid and rightMid) to the bottom edge's midpoint and
        // bottomLeft, with some vertices nudged by offset.
        edgePath.reset();
        edgePath.moveTo(leftMid.x + offset, leftMid.y);
        float lmx = (leftMid.x + rightMid.x) / 2;
        float lmy = (leftMid.y + rightMid.y) / 2;
        edgePath.lineTo(lmx, lmy);
        float blmx = (bottomLeft.x + bottomRight.x) / 2 - offset;
        float blmy = (bottomLeft.y + bottomRight.y) / 2 - offset;
        edgePath.lineTo(blmx, blmy);
        edgePath.lineTo(bottomLeft.x + offset, bottomLeft.y + offset);
        edgePath.close();
        return edgePath;
    }

    private Path buildBottomPath(float offset) {
        // Hit area for bottomRight (bit 16): the frame centre, rightMid, bottomRight and the
        // bottom edge's midpoint, with some vertices nudged by offset.
        edgePath.reset();
        float lmx = (leftMid.x + rightMid.x) / 2;
        float lmy = (leftMid.y + rightMid.y) / 2;
        edgePath.moveTo(lmx, lmy);
        edgePath.lineTo(rightMid.x - offset, rightMid.y + offset);
        edgePath.lineTo(bottomRight.x + offset, bottomRight.y + offset);
        float blmx = (bottomLeft.x + bottomRight.x) / 2 - offset;
        float blmy = (bottomLeft.y + bottomRight.y) / 2 - offset;
        edgePath.lineTo(blmx, blmy);
        edgePath.close();
        return edgePath;
    }

    private void setMidpoint(ElfinbookCore.Point point, ElfinbookCore.Point pa, ElfinbookCore.Point pb) {
        // Stores the average of the two points' coordinates into point, in place.
        point.setX((pa.x + pb.x) / 2);
        point.setY((pa.y + pb.y) / 2);
    }

    /**
     * 左边
     *
     * @param offset
     * @return
     */
    private Path buildLeftPath(float offset) {
        edgePath.reset();
        // Hit area for topLeft (value 3, bits 1 and 2 together): topLeft, topMid, the frame centre
        // and leftMid, with some vertices nudged by offset.
        edgePath.moveTo(topLeft.x - offset, topLeft.y - offset);
        edgePath.lineTo(topMid.x, topMid.y);
        float lmx = (leftMid.x + rightMid.x) / 2 - offset;
        float lmy = (leftMid.y + rightMid.y) / 2 - offset;
        edgePath.lineTo(lmx, lmy);
        edgePath.lineTo(leftMid.x + offset, leftMid.y);
        edgePath.close();
        return edgePath;
    }

    private Path buildTopPath(float offset) {
        edgePath.reset();
        // Hit area for topRight (bit 4): topMid, topRight, rightMid and the frame centre, with
        // some vertices nudged by offset.
        edgePath.moveTo(topMid.x + offset, topMid.y + offset);
        edgePath.lineTo(topRight.x + offset, topRight.y - offset);
        edgePath.lineTo(rightMid.x - offset, rightMid.y);
        float lmx = (leftMid.x + rightMid.x) / 2;
        float lmy = (leftMid.y + rightMid.y) / 2;
        edgePath.lineTo(lmx, lmy);
        edgePath.close();
        return edgePath;
    }

    /**
     * 设置点坐标
     *
     * @param point
     * @param x
     * @param y
     */
    private void setPointXY(ElfinbookCore.Point point, float x, float y) {
        point.setX(x);
        point.setY(y);
    }

    /**
     * 从别的point初始化point
     *
     * @param toPoint
     * @param fromPoint
     */
    private void copyPoint(ElfinbookCore.Point toPoint, ElfinbookCore.Point fromPoint) {
        toPoint.setX(fromPoint.getX());
        toPoint.setY(fromPoint.getY());
    }

    /**
     * 调整超出边界的调整范围
     * 因为已经移动了因此需要做一次校准
     */
    private void clampPoints() {
        // Each corner coordinate is clamped to the range from the margin to the view size minus
        // the margin. If the view is narrower or shorter than twice the margin, that range is
        // empty, and whichever check runs last for that coordinate decides its value.
        if (topLeft.x < this.marginX) {
            topLeft.x = this.marginX;
        }
        if (topLeft.x > getWidth() - this.marginX) {
            topLeft.x = getWidth() - this.marginX;
        }

        if (topLeft.y < this.marginY) {
            topLeft.y = this.marginY;
        }
        if (topLeft.y > getHeight() - this.marginY) {
            topLeft.y = getHeight() - this.marginY;
        }
         /*check topRight*/

        if (topRight.x > getWidth() - this.marginX) {
            topRight.x = getWidth() - this.marginX;
        }
        if (topRight.x < this.marginX) {
            topRight.x = this.marginX;
        }
        if (topRight.y > getHeight() - this.marginY) {
            topRight.y = getHeight() - this.marginY;
        }
        if (topRight.y < this.marginY) {
            topRight.y = this.marginY;
        }
         /*check bottomLeft*/
        if (bottomLeft.x < this.marginX) {
            bottomLeft.x = this.marginX;
        }
        if (bottomLeft.x > getWidth() - this.marginX) {
            bottomLeft.x = getWidth() - this.marginX;
        }
        if (bottomLeft.y < this.marginY) {
            bottomLeft.y = this.marginY;
        }
        if (bottomLeft.y > getHeight() - this.marginY) {
            bottomLeft.y = getHeight() - this.marginY;
        }
        /*check bottomRight*/
        if (bottomRight.x > getWidth() - this.marginX) {
            bottomRight.x = getWidth() - this.marginX;
        }
        if (bottomRight.x < this.marginX) {
            bottomRight.x = this.marginX;
        }
        if (bottomRight.y > getHeight() - this.marginY) {
            bottomRight.y = getHeight() - this.marginY;
        }
        if (bottomRight.y < this.marginY) {
            bottomRight.y = this.marginY;
        }
    }

    /**
     * 检查四边形是否交叉,交叉时边线标红
     */
    private void updateCropState() {
        // Only sets the red colour; the teal colour comes back through resetLinePaint at the next
        // touch or setPoints.
        if (checkPointsCross()) {
            pointsCrossed = true;
            setInvalidColor();
        } else {
            pointsCrossed = false;
        }
    }

    private void checkAdjusted() {
        // Counts and reports only gestures whose final, sorted points differ from the touch-down
        // snapshot; a tap that moves nothing neither notifies listeners nor increments adjustTime.
        if (pointsChanged(handles, corners)) {
            notifyPointsChanged();
            adjustTime++;
        }
    }

    private float dp(float dp) {
        // Converts density-independent pixels to pixels: 12 dp at density 2.5 is 30 pixels.
        return dp * context.getResources().getDisplayMetrics().density;
    }

    private void drawMask(Canvas canvas) {
        maskPath.reset();
        maskPath.moveTo(topLeft.x, topLeft.y);
        maskPath.lineTo(bottomLeft.x, bottomLeft.y);
        maskPath.lineTo(bottomRight.x, bottomRight.y);
        maskPath.lineTo(topRight.x, topRight.y);
        maskPath.lineTo(topLeft.x, topLeft.y);
        maskPath.close();
        // Draw the dim mask and clear the crop area inside a separate layer.
        int save = canvas.saveLayer(0f, 0f, canvas.getWidth(), canvas.getHeight(), null, Canvas.ALL_SAVE_FLAG);
        maskPaint.setColor(0x66111111);
        canvas.drawRect(0, 0, getWidth(), getHeight(), maskPaint);
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        canvas.drawPath(maskPath, maskPaint);
        // Cleared so that the next full-view dim fill draws normally instead of erasing.
        maskPaint.setXfermode(null);
        canvas.restoreToCount(save);
    }

    /**
     * Draw the crop frame overlay.
     *
     * @param canvas
     */
    private void drawCropOverlay(Canvas canvas) {
        // Nothing is drawn while both margins are zero, which holds until setPoints sets them.
        if (marginY == 0 && marginX == 0) {
            return;
        }
        linePaint.setStrokeWidth(dp(2));
        drawMask(canvas);
        canvas.drawLine(topLeft.x, topLeft.y - 3, bottomLeft.x, bottomLeft.y + 3, linePaint);
        canvas.drawLine(topLeft.x, topLeft.y, topRight.x + 3, topRight.y, linePaint);
        canvas.drawLine(bottomRight.x + 3, bottomRight.y, bottomLeft.x - 3, bottomLeft.y, linePaint);
        canvas.drawLine(bottomRight.x + 3, bottomRight.y + 3, topRight.x, topRight.y - 3, linePaint);
        canvas.drawCircle(topLeft.x, topLeft.y, dp(12), cornerPaint);
        canvas.drawCircle(topRight.x, topRight.y, dp(12), cornerPaint);
        canvas.drawCircle(bottomLeft.x, bottomLeft.y, dp(12), cornerPaint);
        canvas.drawCircle(bottomRight.x, bottomRight.y, dp(12), cornerPaint);
        canvas.drawCircle(leftMid.x, leftMid.y, dp(12), cornerPaint);
        canvas.drawCircle(rightMid.x, rightMid.y, dp(12), cornerPaint);
        canvas.drawCircle(topMid.x, topMid.y, dp(12), cornerPaint);
        canvas.drawCircle(bottomMid.x, bottomMid.y, dp(12), cornerPaint);
    }


    /**
     * Sort our four corners
     */
    private void sortPoints() {
        // These are pairwise checks, not a full sort: the left and right corners are ordered by x,
        // then the top and bottom corners by y, and a point moved by an x check can move again in
        // a y check. With topLeft at (600,100) and topRight at (500,120), the first check swaps
        // them to (500,120) and (600,100).
        sortByX(topLeft, topRight);
        sortByX(bottomLeft, bottomRight);
        sortByY(topLeft, bottomLeft);
        sortByY(topRight, bottomRight);
        setMidpoint(leftMid, topLeft, bottomLeft);
        setMidpoint(topMid, topLeft, topRight);
        setMidpoint(rightMid, topRight, bottomRight);
        setMidpoint(bottomMid, bottomLeft, bottomRight);
    }


    /**
     * scaleBitmap
     * 伸缩图片
     * @return
     */
    public Bitmap scaleBitmap(Bitmap origin, int newWidth, int newHeight) {
        // Returns null for a null or recycled input; otherwise it returns a bitmap scaled to about
        // newWidth by newHeight through a scale matrix, without filtering.
        if (origin == null || origin.isRecycled()) {
            return null;
        }
        int height = origin.getHeight();
        int width = origin.getWidth();
        Log.d("sdsd", "bitmapWidth=" + width + "bitmapHeight=" + height);
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        return Bitmap.createBitmap(origin, 0, 0, width, height, matrix, false);
    }


    /********************************************************
     * Respond to touch screen operation
     *********************************************************/
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every event first restores the teal line colour. Only down, up and move are handled; any
        // other action, such as cancel, is simply consumed.
        resetLinePaint();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // hitTest gives 1 when nothing is hit, otherwise 1 combined with the bit of each
                // handle hit; downX, downY, lastX and lastY all start at the touch point.
                moveEvent = hitTest(event.getX(), event.getY());
                downX = event.getX();
                downY = event.getY();
                lastX = event.getX();
                lastY = event.getY();
                invalidate();
                updateHandles();
                break;
            case MotionEvent.ACTION_UP:
                moved = false;
                moveEvent = 1;
                // Order matters: the corners are sorted before the crossing test and the snapshot
                // comparison, so both see the final arrangement, and moveEvent is reset so that
                // later moves are ignored.
                sortPoints();
                updateCropState();
                checkAdjusted();
                invalidate();
                break;
            case MotionEvent.ACTION_MOVE:
                // Touches that missed every handle are consumed without moving anything.
                if (moveEvent == 1) {
                    return true;
                }
                moved = true;
                prevX = lastX;
                prevY = lastY;
                lastX = event.getX();
                lastY = event.getY();
                // The distances are the previous position minus the current one, so each call
                // carries one event's worth of movement.
                moveHandle(lastX, lastY, prevX - lastX, prevY - lastY);
                // Resetting downX and downY to this event means the midpoint branches of
                // moveHandle see only the step from this event to the next.
                downX = event.getX();
                downY = event.getY();
                break;
        }
        return true;
    }

    /**
     * 判断触摸点落在哪个角点或中点的区域,返回对应的操作事件
     */
    public int hitTest(float x, float y) {
        // clipRegion is set to the margin rectangle here, so pathContains below only accepts
        // touches inside it, while isNearPoint has no such limit.
        int left = (int) marginX;
        int top = (int) marginY;
        clipRegion.set(left, top, getWidth() - left, getHeight() - top);
        float offset = dp(20);
        int event;
        // topLeft's area yields 3 (bits 1 and 2), and a miss keeps 1, the value meaning no handle.
        // Later tests only add bits, so one touch can select several handles; a touch near
        // topRight alone returns 5, and moveHandle then acts on bit 4.
        if (!pathContains(buildLeftPath(offset), x, y) && !isNearPoint(topLeft, x, y)) {
            event = 1;
        } else {
            event = 3;
        }
        if (pathContains(buildRightHandlePath(offset), x, y) || isNearPoint(bottomLeft, x, y)) {
            event |= 8;
        }
        if (pathContains(buildTopPath(offset), x, y) || isNearPoint(topRight, x, y)) {
            event |= 4;
        }
        if (pathContains(buildBottomPath(offset), x, y) || isNearPoint(bottomRight, x, y)) {
            event |= 16;
        }
        // Midpoints are selected only by nearness, not by area.
        if (isNearPoint(leftMid, x, y)) {
            event |= 32;
        }
        if (isNearPoint(rightMid, x, y)) {
            event |= 64;
        }
        if (isNearPoint(topMid, x, y)) {
            event |= 128;
        }
        return isNearPoint(bottomMid, x, y) ? event | 256 : event;
    }

    public boolean isPointsValid() {
        // Reflects the last crossing check, made at touch-up or in setPoints.
        return !pointsCrossed;
    }

    public int getAdjustTime() {
        return adjustTime;
    }

    public int getMoveEvent() {
        return moveEvent;
    }

    public ElfinbookCore.Point[] getPoints() {
        // Returns new point objects, so callers cannot move the corners through them; the order is
        // topLeft, topRight, bottomRight, bottomLeft.
        return new ElfinbookCore.Point[]{new ElfinbookCore.Point(topLeft.x,topLeft.y),
                new ElfinbookCore.Point(topRight.x,topRight.y),
                new ElfinbookCore.Point(bottomRight.x,bottomRight.y),
                new ElfinbookCore.Point(bottomLeft.x,bottomLeft.y)};
    }

    @Override
    public void invalidate() {
        // Keeps an attached magnifier in step with every redraw of this view, including redraws
        // requested from background threads.
        super.invalidate();
        View magnifierView = this.magnifierView;
        // 空指针检测
        if (magnifierView == null) {
            return;
        }
        // 如果处于主线程热议就直接调用invalid重绘
        if (android.os.Looper.getMainLooper() == android.os.Looper.myLooper()) {
            magnifierView.invalidate();
        } else {
            // 非主线程调用postInvalidate进行重绘
            magnifierView.postInvalidate();
        }
    }



    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (topLeft != null &&
                topRight != null &&
                bottomLeft != null &&
                bottomRight != null && cropBitmap != null) {

            // The crop overlay needs both the composite and the source bitmap; until layout or
            // setPoints has set them, only the image itself is drawn.
            if (sourceBitmap == null) {
                return;
            }
            drawCropOverlay(canvas);
        }
    }


    /**
     * 需要子调用方进行监听,当第一次移动的时候
     */
    public interface FirstModifyListener {
        /**
         * Called from moveHandle on the first move after construction or after each setPoints
         * call.
         */
        void onFirstModify();
    }

    /**
     * 需要调用方进行监听
     */
    public interface PointsAdjustListener {
        /**
         * Called at touch-up when the gesture left the points different from touch-down, with
         * copies ordered topLeft, topRight, bottomRight, bottomLeft.
         */
        void onPointsAdjusted(ElfinbookCore.Point[] Points);
    }

    public void setMagnifierView(MagnifierView magnifierView) {
        this.magnifierView = magnifierView;
    }

    public void setFirstModifyListener(FirstModifyListener firstModifyListener) {
        this.firstModifyListener = firstModifyListener;
    }

    public void setOnPointsAdjustListener(PointsAdjustListener pointsListener) {
        this.pointsListener = pointsListener;
    }


    /**
     * 重新设置四个点位置
     */
    public synchronized void setPoints(ElfinbookCore.Point[] points, float marginX, float marginY) {
        // Loads new corners and margins from the caller, and an invalid array falls back to the
        // full margin rectangle. Clearing notified re-arms the first-move listener. The margins
        // must be stored before cropBitmap is built and the points are clamped, because both steps
        // read them.
        initialized = true;
        changed = true;
        notified = false;
        this.marginX = marginX;
        this.marginY = marginY;
        cropBitmap = getBitmap();
        if (points == null || points.length != 4 || points[0] == null) {
            resetPoints();
        } else {
            applyPoints(points, marginX, marginY);
        }
        // New points are checked as a touch-up checks them, so an earlier crossing does not stay.
        resetLinePaint();
        updateCropState();
    }

    /**
     * 图片当前位置
     *
     * @return
     */
    public RectF getBitmapRectF() {

        // Built from the drawable's intrinsic size, which the image matrix maps.
        Drawable drawable = getDrawable();
        // Reads only the scale and translation entries of the image matrix, so rotation or skew
        // would not be reflected; with no drawable, an empty rectangle is returned.
        if (drawable == null) {
            return new RectF();
        }
        float[] values = new float[9];
        Matrix m = getImageMatrix();
        m.getValues(values);
        float scaleX = values[Matrix.MSCALE_X];
        float scaleY = values[Matrix.MSCALE_Y];
        float translateX = values[Matrix.MTRANS_X];
        float translateY = values[Matrix.MTRANS_Y];
        int origW = drawable.getIntrinsicWidth();
        int origH = drawable.getIntrinsicHeight();
        // For a 2000 by 1000 image at scale 0.5, translated to (0,550) in a 1000 by 2100 view,
        // actW is 1000, actH is 500 and the result is (0,550,1000,1050).
        int actW = Math.round(origW * scaleX);
        int actH = Math.round(origH * scaleY);

        // Negative offsets, which come from an image larger than the view, are clamped to zero,
        // and the far edges are clamped to the view size, so the rectangle stays within the view.
        translateX = Math.max(translateX, 0);
        translateY = Math.max(translateY, 0);
        float right = Math.min(actW + translateX, getWidth());
        float bottom = Math.min(actH + translateY, getHeight());
        return new RectF(translateX, translateY, right, bottom);
    }

    /**
     * @return Bitmap
     * 获取图片,但是这里的crop图没有被制作
     */
    public Bitmap getBitmap() {
        // Builds a black canvas larger than the view by twice each margin and draws the source on
        // it, scaled to the view size less twice each margin and offset by twice each margin. With
        // a 1000 by 1600 view and margins of 40 and 60, the canvas is 1080 by 1720 and the image
        // is drawn at 920 by 1480 from (80,120).
        if (sourceBitmap == null) {//避免没什么图片时的NPE
            return null;
        }

        int extraWidth = (int) (marginX * 2);
        int extraHeight = (int) (marginY * 2);
        Bitmap bitmap;
        if (getWidth() > 0 && getHeight() > 0) {
            bitmap = Bitmap.createBitmap(getWidth() + extraWidth, getHeight() + extraHeight, Bitmap.Config.ARGB_8888);
        } else {
            try {
                // Before layout, the canvas takes the screen size from CommonScreenUtils, or 1080
                // by 1920 if that call throws; the image is then scaled to that size less four
                // times each margin.
                bitmap = Bitmap.createBitmap(CommonScreenUtils.getScreenWidth(getContext()), CommonScreenUtils.getScreenHeight(getContext()), Bitmap.Config.ARGB_8888);
            } catch (Exception e) {
                bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
                e.printStackTrace();
            }
        }
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(0xFF000000);
        Bitmap scaled = scaleBitmap(sourceBitmap, (int) (bitmap.getWidth() - extraWidth - marginX * 2), (int) (bitmap.getHeight() - extraHeight - marginY * 2));
        if (scaled == null) {
            return null;
        }
        canvas.drawBitmap(scaled, marginX + marginX, marginY + marginY, null);
        // Bitmap.createBitmap can hand back its source unchanged, so the scaled copy is recycled
        // only when it is a different object.
        if (scaled != sourceBitmap) {
            scaled.recycle();
        }
        return bitmap;
    }

    /**
     * Carries adjustTime across configuration changes alongside the superclass state.
     */
    private static class SavedState extends View.BaseSavedState {
        public static final Parcelable.Creator<SavedState> CREATOR = new Parcelable.Creator<SavedState>() {
            @Override
            public SavedState createFromParcel(Parcel parcel) {
                return new SavedState(parcel);
            }

            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
        private int adjustTime;

        SavedState(Parcelable superState) {
            super(superState);
        }

        int getAdjustTime() {
            return adjustTime;
        }

        void setAdjustTime(int adjustTime) {
            this.adjustTime = adjustTime;
        }

        @Override
        public void writeToParcel(Parcel parcel, int flags) {
            super.writeToParcel(parcel, flags);
            // Written after the superclass fields; the parcel constructor reads it back from the
            // same position.
            parcel.writeInt(adjustTime);
        }

        SavedState(Parcel parcel) {
            super(parcel);
            adjustTime = parcel.readInt();
        }
    }
}
