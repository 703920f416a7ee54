/*
 * A touchable image view for fitting a four-corner crop quadrilateral over a displayed bitmap,
 * drawing a dimmed mask outside the shape plus eight draggable handles (four corners and four edge
 * midpoints). Corner positions arrive through setPoints or setImageBitmap; both run applyPoints,
 * which clamps the corners into the margin rectangle and rebuilds the padded result bitmap. During
 * a gesture, onTouchEvent picks a handle with getTouchMode and snapshots the points on
 * ACTION_DOWN, moves them through dragPoints on ACTION_MOVE, and on ACTION_UP sorts them, flags
 * self-intersection and notifies the PointsAdjustListener if anything changed. The eight point
 * objects are shared mutable state edited in place, and the midpoints are recomputed from the
 * corners after each change. Each invalidate also redraws an attached MagnifierView.
 */
package com.ralvivik.elfinbook.ui.Widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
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

public class CustomImageView extends AppCompatImageView {

    /**
     * Padded copy of the source image built by getBitmap; onDraw skips the whole overlay while it
     * is null.
     */
    protected Bitmap resultBitmap;
    // X边距（左右各此边距）
    protected float marginX2;
    // Y边距（前后各此边距）
    protected float marginY;
    /**
     * Current touch position during a gesture; together with lastX and lastY it gives the
     * per-event movement used by the edge drags.
     */
    protected float pointX;
    protected float pointY;
    private Paint framePaint;
    /**
     * Paint for the four quadrilateral edges; it turns red while the shape is self-intersecting
     * and is reset to teal at the start of every touch event.
     */
    protected Paint marginX;
    private Paint maskPaint = new Paint();
    private Paint pointPaint;
    protected Paint auxPaint;
    /**
     * Displayed image bounds, computed only on the first layout that has a bitmap.
     */
    private RectF imageRect;
    private Bitmap sourceBitmap; // 图片资源

    protected boolean dragging = false;
    private int adjustTime = 0;
    private float lastX;
    private float lastY;
    /**
     * Bit mask of the handle being dragged, set by getTouchMode; the value 1 alone means no handle
     * was hit, and moves are then ignored.
     */
    private int moveEvent = 1;
    /**
     * Set on each ACTION_UP by updateCrossedState from the self-intersection test.
     */
    private boolean crossed;
    private Context context;
    /*边界扫描点*/
    private ElfinbookCore.Point topLeft = new ElfinbookCore.Point();
    private ElfinbookCore.Point topRight = new ElfinbookCore.Point();

    private ElfinbookCore.Point bottomLeft = new ElfinbookCore.Point();

    private ElfinbookCore.Point bottomRight = new ElfinbookCore.Point();

    private ElfinbookCore.Point leftMid = new ElfinbookCore.Point();

    private ElfinbookCore.Point rightMid = new ElfinbookCore.Point();
    private ElfinbookCore.Point topMid = new ElfinbookCore.Point();
    private ElfinbookCore.Point bottomMid = new ElfinbookCore.Point();

    private MagnifierView magnifierView;

    /* 标志位定义（边界标志位） */
    private boolean initialized = false;
    private boolean modified = false;
    /**
     * True after the first drag since construction or since the last setPoints call; it limits
     * FirstModifyListener to one call per setPoints.
     */
    private boolean firstModified = false;

    // 上一次修改前
    private ElfinbookCore.Point origTopLeft = new ElfinbookCore.Point();
    private ElfinbookCore.Point origTopRight = new ElfinbookCore.Point();
    private ElfinbookCore.Point origBottomLeft = new ElfinbookCore.Point();
    private ElfinbookCore.Point origBottomRight = new ElfinbookCore.Point();
    private ElfinbookCore.Point origLeftMid = new ElfinbookCore.Point();
    private ElfinbookCore.Point origRightMid = new ElfinbookCore.Point();
    private ElfinbookCore.Point origTopMid = new ElfinbookCore.Point();
    private ElfinbookCore.Point origBottomMid = new ElfinbookCore.Point();

    /**
     * Snapshot copied on ACTION_DOWN and compared with the live points on ACTION_UP; both arrays
     * list the points in the same order, so hasPointsChanged can compare them index by index.
     */
    private ElfinbookCore.Point[] origPoints = new ElfinbookCore.Point[] { origTopLeft, origTopRight,
            origBottomLeft, origBottomRight, origLeftMid, origRightMid, origTopMid, origBottomMid };
    private ElfinbookCore.Point[] points = new ElfinbookCore.Point[] { topLeft, topRight, bottomLeft,
            bottomRight, leftMid, rightMid, topMid, bottomMid };
    private float prevX = 0;
    private float prevY = 0;
    private PointsAdjustListener pointsAdjustListener = null;

    /**
     * Shared scratch path: every create...HandlePath call resets it, so a returned path is valid
     * only until the next such call.
     */
    private Path tempPath = new Path();
    /**
     * Bounds the hit regions to the margin rectangle; getTouchMode sets it before any
     * isTouchInPath test.
     */
    private Region clipRegion = new Region();
    private Region hitRegion = new Region();

    private Path cropPath = new Path();

    /**
     *  集中处理Paint对象的初始化
     */
    private void initialize() {
        createPaints();
    }

    /**
     * 创建并初始化绘图用的Paint对象
     * 不包含Paint对象的事件处理逻辑
     */
    private void createPaints() {
        pointPaint = new Paint();
        pointPaint.setColor(0xffdcdcdc);
        pointPaint.setStyle(Paint.Style.FILL);
        // Alpha 170 of 255 overrides the alpha in the color above, making the handle circles
        // partly see-through.
        pointPaint.setAlpha(170);
        pointPaint.setAntiAlias(true);

        framePaint = new Paint();
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(2);
        framePaint.setStrokeWidth(-5.898266E06F);
        framePaint.setAntiAlias(true);

        marginX = new Paint();
        marginX.setColor(0xff00a69a);
        marginX.setStyle(Paint.Style.STROKE);
        marginX.setAntiAlias(true);
        marginX.setStrokeWidth(dpToPx(2));

        auxPaint = new Paint();
    }

    /**
     * Rasterizes the path clipped to clipRegion and tests the pixel at the truncated integer
     * coordinates, so a touch outside clipRegion never matches even when it lies inside the path.
     */
    private boolean isTouchInPath(Path path, float x, float y) {
        hitRegion.setPath(path, clipRegion);
        return hitRegion.contains((int) x, (int) y);
    }

    /**
     * Square hit box of plus or minus 20 dp around the point; at density 3 that is 60 px, so a
     * touch at (160,100) counts as near a point at (110,80).
     */
    private boolean isNearPoint(ElfinbookCore.Point point, float x, float y) {
        if(point == null) return false;
        float fuzzy = dpToPx(20);
        return Math.abs(point.x - x) < fuzzy &&
                Math.abs(point.y - y) < fuzzy;
    }

    /**
     *  判断四边形是否自相交
     */
    private boolean isSelfIntersecting() {
        if (topLeft == null || topRight == null || bottomLeft == null || bottomRight == null) {
            return false;
        }
        // Each d is a 2D cross product formed at one corner from two other corners; the shape is
        // reported as crossed when the product of all four is negative, that is, when an odd
        // number of them are negative. A zero term, from three collinear corners, gives false.
        double d1 = (bottomRight.x - topLeft.x) * (topRight.y - topLeft.y) - (bottomRight.y - topLeft.y) * (topRight.x - topLeft.x);
        double d2 = (topLeft.x - topRight.x) * (bottomLeft.y - topRight.y) - (topLeft.y - topRight.y) * (bottomLeft.x - topRight.x);
        double d3 = (topRight.x - bottomLeft.x) * (bottomRight.y - bottomLeft.y) - (topRight.y - bottomLeft.y) * (bottomRight.x - bottomLeft.x);
        double d4 = (bottomLeft.x - bottomRight.x) * (topLeft.y - bottomRight.y) - (bottomLeft.y - bottomRight.y) * (topLeft.x - bottomRight.x);
        return d1 * d2 * d3 * d4 < 0;
    }

    /**
     * Moves the handle chosen by moveEvent; dx and dy are previous minus current position, so
     * subtracting them makes the point follow the finger. Bits are tested in the order 2, 8, 16,
     * 4, 32, 64, 128, 256, so when getTouchMode set several bits the first one in this order wins
     * and corners beat midpoints. After each move the midpoints next to the moved corners are
     * recomputed.
     */
    private void dragPoints(float x, float y, float dx, float dy) {
        // Fires only on the first drag after construction or setPoints, because firstModified is
        // set right after and is cleared only by setPoints.
        if (!firstModified && firstModifyListener != null) {
            firstModifyListener.onFirstModify();
        }
        modified = true;
        firstModified = true;
        if ((moveEvent & 2) != 0) {
            topLeft.x -= dx;
            topLeft.y -= dy;
            clampPoints();
            setMidpoint(leftMid, topLeft, bottomLeft);
            setMidpoint(topMid, topLeft, topRight);
        } else if ((moveEvent & 8) != 0) {
            bottomLeft.x -= dx;
            bottomLeft.y -= dy;
            clampPoints();
            setMidpoint(bottomMid, bottomLeft, bottomRight);
            setMidpoint(leftMid, bottomLeft, topLeft);
        } else if ((moveEvent & 16) != 0) {
            bottomRight.x -= dx;
            bottomRight.y -= dy;
            // This corner is clamped to the margin rectangle inline instead of through
            // clampPoints; the bounds are the same.
            bottomRight.x = Math.max(marginX2,
                    Math.min(getWidth() - marginX2, bottomRight.x));
            bottomRight.y = Math.max(marginY,
                    Math.min(getHeight() - marginY, bottomRight.y));
            setMidpoint(rightMid, bottomRight, topRight);
            setMidpoint(bottomMid, bottomRight, bottomLeft);
        } else if ((moveEvent & 4) != 0) {
            topRight.x -= dx;
            topRight.y -= dy;
            clampPoints();
            setMidpoint(topMid, topRight, topLeft);
            setMidpoint(rightMid, topRight, bottomRight);
        } else if ((moveEvent & 32) != 0) {
            dragging = false;
            // Left-edge drag: both left corners slide along the top and bottom edge lines by the
            // horizontal movement since the previous event (pointX is already the new x, lastX
            // still the old one). With a top edge from (100,50) to (300,70) the slope is 0.1, so a
            // 10 px move right puts topLeft at (110,51).
            float k1 = slope(topLeft, topRight);
            topLeft.x += (pointX - lastX);
            topLeft.y += (pointX - lastX) * k1;
            float k2 = slope(bottomLeft, bottomRight);
            bottomLeft.x += (pointX - lastX);
            bottomLeft.y += (pointX - lastX) * k2;
            clampPoints();
            setMidpoint(leftMid, topLeft, bottomLeft);
            setMidpoint(topMid, topLeft, topRight);
            setMidpoint(bottomMid, bottomRight, bottomLeft);
        } else if ((moveEvent & 64) != 0) {
            dragging = false;
            float dragX = x - lastX;
            // Right-edge drag mirrors the left one; slope(topRight, topLeft) equals slope(topLeft,
            // topRight), so the corners stay on the same top and bottom lines.
            float k1 = slope(topRight, topLeft);
            topRight.x += dragX;
            topRight.y += k1 * dragX;
            float k2 = slope(bottomRight, bottomLeft);
            bottomRight.x += dragX;
            bottomRight.y += dragX * k2;
            clampPoints();
            setMidpoint(rightMid, topRight, bottomRight);
            setMidpoint(topMid, topLeft, topRight);
            setMidpoint(bottomMid, bottomRight, bottomLeft);
        } else if ((moveEvent & 128) != 0) {
            dragging = false;
            float dragY = y - lastY;
            // Top-edge drag moves both top corners vertically by dragY along the side lines,
            // shifting x by dragY divided by the side slope. A left side from (100,500) at the
            // bottom to (120,100) at the top has slope -20, so dragY -10 moves topLeft from
            // (120,100) to (120.5,90).
            float k1 = slope(bottomLeft, topLeft);
            topLeft.x += dragY / k1;
            topLeft.y += dragY;
            float k2 = slope(bottomRight, topRight);
            topRight.x += dragY / k2;
            topRight.y += dragY;
            clampPoints();
            setMidpoint(topMid, topLeft, topRight);
            setMidpoint(leftMid, bottomLeft, topLeft);
            setMidpoint(rightMid, bottomRight, topRight);
        } else if ((moveEvent & 256) != 0) {
            // Bottom-edge drag applies the same side-line rule to the two bottom corners.
            dragging = false;
            float dragY = y - lastY;
            float k1 = slope(bottomLeft, topLeft);
            bottomLeft.x += dragY / k1;
            bottomLeft.y += dragY;
            float k2 = slope(bottomRight, topRight);
            bottomRight.x += dragY / k2;
            bottomRight.y += dragY;
            clampPoints();
            setMidpoint(bottomMid, bottomLeft, bottomRight);
            setMidpoint(leftMid, bottomLeft, topLeft);
            setMidpoint(rightMid, bottomRight, topRight);
        } else {
            // A mode with no handle bit leaves modified false; the redraw still happens.
            modified = false;
        }
        invalidate();
    }

    private void notifyPointsAdjusted() {
        if (pointsAdjustListener != null) {
            pointsAdjustListener.onPointsAdjusted(getPoints());
        }
    }

    private void resetLineColor() {
        marginX.setColor(0xff00a69a);
    }

    /**
     * Exact float comparison over oldPoints.length entries, so newPoints must be at least that
     * long; any single coordinate difference returns true.
     */
    private boolean hasPointsChanged(ElfinbookCore.Point[] oldPoints, ElfinbookCore.Point[] newPoints) {
        for (int i = 0; i < oldPoints.length; i++) {
            ElfinbookCore.Point oldPt = oldPoints[i];
            ElfinbookCore.Point newPt = newPoints[i];
            if (oldPt.getX() != newPt.getX() || oldPt.getY() != newPt.getY()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Places the corners on the rectangle inset by marginX2 and marginY, clears both flags and
     * rebuilds all four midpoints.
     */
    private void resetPoints() {
        initialized = false;
        modified = false;
        setPoint(topLeft, marginX2, marginY);
        setPoint(topRight, getWidth() - marginX2, marginY);
        setPoint(bottomLeft, marginX2, getHeight() - marginY);
        setPoint(bottomRight, getWidth() - marginX2, getHeight() - marginY);
        setMidpoint(leftMid, topLeft, bottomLeft);
        setMidpoint(rightMid, topRight, bottomRight);
        setMidpoint(topMid, topLeft, topRight);
        setMidpoint(bottomMid, bottomLeft, bottomRight);
        invalidate();
    }

    private void setHighlightColor() {
        marginX.setColor(0xffff0000);
    }

    /**
     * Exchanges both coordinates of the two points in place, so each field keeps its role (topLeft
     * stays topLeft) while the positions swap.
     */
    private void swapPoints(ElfinbookCore.Point left, ElfinbookCore.Point right) {
        float tmp = right.getY();
        float tmp2 = right.getX();
        right.setY(left.getY());
        left.setY(tmp);
        right.setX(left.getX());
        left.setX(tmp2);
    }

    private void orderByX(ElfinbookCore.Point left, ElfinbookCore.Point right) {
        if (left.getX() > right.getX()) {
            swapPoints(left, right);
        }
    }

    private void orderByY(ElfinbookCore.Point left, ElfinbookCore.Point right) {
        if (left.getY() > right.getY()) {
            swapPoints(left, right);
        }
    }

    /**
     * Takes exactly four points in the order top-left, top-right, bottom-right, bottom-left, the
     * order getPoints returns; any other array is ignored. It recycles the previous result bitmap,
     * refreshes sourceBitmap from the drawable and rebuilds resultBitmap before placing the
     * corners.
     */
    private void applyPoints(ElfinbookCore.Point[] points, float marginX, float marginY) {
        if (points == null || points.length != 4 || points[0] == null)
            return;
        if (resultBitmap != null && !resultBitmap.isRecycled()) {
            resultBitmap.recycle(); // 回收旧的临时位图，防止泄露
        }
        if(getDrawable() != null) {
            // The drawable must be a BitmapDrawable; any other drawable type makes this cast throw
            // ClassCastException.
            sourceBitmap = ((BitmapDrawable) getDrawable()).getBitmap();
        }
        resultBitmap = getBitmap();
        // 应用逻辑
        float pointTopLeftX = points[0].x;
        float pointTopLeftY = points[0].y;
        float pointTopRightX = points[1].x;
        float pointTopRightY = points[1].y;
        float pointBottomLeftX = points[2].x;
        float pointBottomLeftY = points[2].y;
        float pointBottomRightX = points[3].x;
        float pointBottomRightY = points[3].y;
        // Each coordinate is clamped into the margin rectangle, except that a value past the far
        // side snaps to that corner's own default side: with width 1000 and margin 40, a top-left
        // x of 990 becomes 40 rather than 960, and a top-right x of 10 becomes 960.
        float x1 = Math.max(pointTopLeftX, marginX);
        x1 = x1 > getWidth() - marginX ? marginX : x1;
        float y1 = Math.max(pointTopLeftY, marginY);
        y1 = y1 > getHeight() - marginY ? marginY : y1;
        float x2 = Math.min(pointTopRightX < marginX ? getWidth() - marginX : pointTopRightX,
                getWidth() - marginX);
        float y2 = Math.max(pointTopRightY, marginY);
        y2 = y2 > getHeight() - marginY ? marginY : y2;
        float x3 = Math.min(pointBottomLeftX < marginX ? getWidth() - marginX : pointBottomLeftX,
                getWidth() - marginX);
        float y3 = Math.min(pointBottomLeftY < marginY ? getHeight() - marginY : pointBottomLeftY,
                getHeight() - marginY);
        float x4 = Math.max(pointBottomRightX, marginX);
        x4 = x4 > getWidth() - marginX ? marginX : x4;
        float y4 = Math.min(pointBottomRightY < marginY ? getHeight() - marginY : pointBottomRightY,
                getHeight() - marginY);
        // points[2] goes to bottomRight and points[3] to bottomLeft, matching the getPoints order.
        setPoint(topLeft, x1, y1);
        setPoint(topRight, x2, y2);
        setPoint(bottomRight, x3, y3);
        setPoint(bottomLeft, x4, y4);
        setMidpoint(leftMid, topLeft, bottomLeft);
        setMidpoint(rightMid, topRight, bottomRight);
        setMidpoint(topMid, topLeft, topRight);
        setMidpoint(bottomMid, bottomLeft, bottomRight);
        invalidate();
    }

    /*
     * 备份当前有效的边缘扫描结果
     */
    private void backupPoints() {
        // Copies values rather than references, so later drags leave the snapshot unchanged until
        // the next ACTION_DOWN.
        copyPoint(origTopLeft, topLeft);
        copyPoint(origTopRight, topRight);
        copyPoint(origBottomLeft, bottomLeft);
        copyPoint(origBottomRight, bottomRight);
        copyPoint(origLeftMid, leftMid);
        copyPoint(origRightMid, rightMid);
        copyPoint(origTopMid, topMid);
        copyPoint(origBottomMid, bottomMid);
    }

    /**
     * Builds the padding-inset rectangle in getPoints order (top-left, top-right, bottom-right,
     * bottom-left); the left and top padding are also used for the right and bottom sides.
     */
    private ElfinbookCore.Point[] getDefaultPoints() {
        ElfinbookCore.Point pt1 = new ElfinbookCore.Point();
        ElfinbookCore.Point pt2 = new ElfinbookCore.Point();
        ElfinbookCore.Point pt3 = new ElfinbookCore.Point();
        ElfinbookCore.Point pt4 = new ElfinbookCore.Point();
        setPoint(pt1, getPaddingLeft(), getPaddingTop());
        setPoint(pt2, getWidth() - getPaddingLeft(), getPaddingTop());
        setPoint(pt3, getPaddingLeft(), getHeight() - getPaddingTop());
        setPoint(pt4, getWidth() - getPaddingLeft(), getHeight() - getPaddingTop());
        return new ElfinbookCore.Point[]{pt1, pt2, pt4, pt3};
    }

    /**
     * Hit region for the bottom-left quadrant: left midpoint, shape center (the midpoint of
     * leftMid and rightMid), near the bottom midpoint, then the bottom-left corner, each offset by
     * r. getTouchMode ties it to the bottomLeft handle.
     */
    private Path createLeftEdgeHandlePath(float r) {
        tempPath.reset();
        tempPath.moveTo(leftMid.x + r, leftMid.y);
        tempPath.lineTo(
                (leftMid.x + rightMid.x) / 2,
                (leftMid.y + rightMid.y) / 2
        );
        tempPath.lineTo(
                (bottomLeft.x + bottomRight.x) / 2 - r,
                (bottomLeft.y + bottomRight.y) / 2- r
        );
        tempPath.lineTo(
                bottomLeft.x + r,
                bottomLeft.y + r
        );
        tempPath.close();
        return tempPath;
    }

    /**
     * Hit region for the bottom-right quadrant: center, right midpoint, bottom-right corner, then
     * near the bottom midpoint; getTouchMode ties it to the bottomRight handle.
     */
    private Path createRightEdgeHandlePath(float r) {
        tempPath.reset();
        tempPath.moveTo(
                (leftMid.x + rightMid.x) / 2,
                (leftMid.y + rightMid.y) / 2
        );
        tempPath.lineTo(
                rightMid.x - r,
                rightMid.y + r
        );
        tempPath.lineTo(
                bottomRight.x + r,
                bottomRight.y + r
        );
        tempPath.lineTo(
                (bottomLeft.x + bottomRight.x) / 2 - r,
                (bottomLeft.y + bottomRight.y) / 2- r
        );
        tempPath.close();
        return tempPath;
    }

    private void setMidpoint(ElfinbookCore.Point midPoint, ElfinbookCore.Point startPoint, ElfinbookCore.Point endPoint) {
        midPoint.setX((startPoint.x + endPoint.x) / 2);
        midPoint.setY((startPoint.y + endPoint.y) / 2);
    }

    /**
     * Hit region for the top-left quadrant, tied to the topLeft handle; the r offset pushes the
     * outer corner of the region outward.
     */
    private Path createTopLeftHandlePath(float r) {
        tempPath.reset();
        tempPath.moveTo(topLeft.x - r, topLeft.y - r);  // 从左上角边缘点开始
        tempPath.lineTo(topMid.x, topMid.y);  // 通过顶边中点
        tempPath.lineTo(                      // 经过中心附近
                (leftMid.x + rightMid.x) / 2 - r,
                (leftMid.y + rightMid.y) / 2 - r
        );
        tempPath.lineTo(leftMid.x + r, leftMid.y); // 通过左边中点收尾
        tempPath.close();
        return tempPath;
    }

    /**
     * Hit region for the top-right quadrant: top midpoint, top-right corner, right midpoint, then
     * the center; getTouchMode ties it to the topRight handle.
     */
    private Path createBottomRightHandlePath(float r) {
        tempPath.reset();
        tempPath.moveTo(topMid.x + r, topMid.y + r);  // 从顶边中点开始
        tempPath.lineTo(topRight.x + r, topRight.y - r);  // 通过右上角边缘点
        tempPath.lineTo(rightMid.x - r, rightMid.y);      // 通过右边中点
        tempPath.lineTo(                                  // 经过中心收尾
                (leftMid.x + rightMid.x) / 2,
                (leftMid.y + rightMid.y) / 2
        );
        tempPath.close();
        return tempPath;
    }

    private void setPoint(ElfinbookCore.Point point, float xPos, float yPos) {
        point.setX(xPos);
        point.setY(yPos);
    }

    private void copyPoint(ElfinbookCore.Point dest, ElfinbookCore.Point src) {
        dest.setX(src.getX());
        dest.setY(src.getY());
    }

    /**
     * Keeps all four corners within marginX2 to width minus marginX2 and marginY to height minus
     * marginY; midpoints are not touched, so each caller recomputes them afterwards.
     */
    private void clampPoints() {
        if (topLeft.x < marginX2) {
            topLeft.x = marginX2;
        }
        if (topLeft.x > getWidth() - marginX2) {
            topLeft.x = getWidth() - marginX2;
        }
        if (topLeft.y < marginY) {
            topLeft.y = marginY;
        }
        if (topLeft.y > getHeight() - marginY) {
            topLeft.y = getHeight() - marginY;
        }
        if (topRight.x > getWidth() - marginX2) {
            topRight.x = getWidth() - marginX2;
        }
        if (topRight.x < marginX2) {
            topRight.x = marginX2;
        }
        if (topRight.y > getHeight() - marginY) {
            topRight.y = getHeight() - marginY;
        }
        if (topRight.y < marginY) {
            topRight.y = marginY;
        }
        if (bottomLeft.x < marginX2) {
            bottomLeft.x = marginX2;
        }
        if (bottomLeft.x > getWidth() - marginX2) {
            bottomLeft.x = getWidth() - marginX2;
        }
        if (bottomLeft.y < marginY) {
            bottomLeft.y = marginY;
        }
        if (bottomLeft.y > getHeight() - marginY) {
            bottomLeft.y = getHeight() - marginY;
        }
        if (bottomRight.x > getWidth() - marginX2) {
            bottomRight.x = getWidth() - marginX2;
        }
        if (bottomRight.x < marginX2) {
            bottomRight.x = marginX2;
        }
        if (bottomRight.y > getHeight() - marginY) {
            bottomRight.y = getHeight() - marginY;
        }
        if (bottomRight.y < marginY) {
            bottomRight.y = marginY;
        }
    }

    /**
     * Red edges stay only until the next touch event, because onTouchEvent resets the color first.
     */
    private void updateCrossedState() {
        if (isSelfIntersecting()) {
            crossed = true;
            setHighlightColor();
        }else{
            crossed = false;
        }
    }

    /**
     * Fires the listener and counts the gesture only when some point differs from the ACTION_DOWN
     * snapshot, so a tap that moves nothing is not counted.
     */
    private void checkPointsAdjusted() {
        if (hasPointsChanged(origPoints, points)) {
            notifyPointsAdjusted();
            adjustTime += 1;
        }
    }

    /**
     * Converts by screen density; 12 dp at density 2.5 is 30 px.
     */
    private float dpToPx(float dp) {
            return dp * context.getResources().getDisplayMetrics().density;
    }
    /**
     * Covers the view with a translucent dark layer and punches the quadrilateral out of it, so
     * the image shows undimmed only inside the crop shape.
     */
    private void drawMask(Canvas canvas) {
        // 1. 创建四边形路径（按点的顺序连接）
        cropPath.reset();
        cropPath.moveTo(topLeft.x, topLeft.y);
        cropPath.lineTo(bottomLeft.x, bottomLeft.y);
        cropPath.lineTo(bottomRight.x, bottomRight.y);
        cropPath.lineTo(topRight.x, topRight.y);
        cropPath.lineTo(topLeft.x, topLeft.y); // 闭合
        cropPath.close();

        // 2. 创建离屏图层（用于反转蒙版）
        int saveCount = canvas.saveLayer(
                0, 0, canvas.getWidth(), canvas.getHeight(),
                null, Canvas.ALL_SAVE_FLAG
        );
        // 半透明深色蒙版
        maskPaint.setColor(0x66111111);
        // The fill and the CLEAR below both land on the offscreen layer from saveLayer; drawn
        // straight on the canvas, CLEAR would also erase the image underneath.
        canvas.drawRect(0, 0, getWidth(), getHeight(), maskPaint);

        // 3. 使用 CLEAR 模式删除四边形区域（露出下层图片）
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        canvas.drawPath(cropPath, maskPaint);

        // 4. 恢复画布并清除混合模式
        maskPaint.setXfermode(null);
        // Restoring composites the punched layer onto the view; the xfermode was reset first so
        // the next frame's fill is drawn normally instead of clearing.
        canvas.restoreToCount(saveCount);
    }

    /**
     * Also redraws the attached magnifier; View.invalidate must run on the main thread, so other
     * threads use postInvalidate instead.
     */
    @Override
    public void invalidate() {
            super.invalidate();
        if ( magnifierView == null) {
            return;
        }
        if (Looper.getMainLooper() == Looper.myLooper()) {
            magnifierView.invalidate();
        } else {
            magnifierView.postInvalidate();
        }
    }

    /**
     * Draws the mask first, then the four edges, then a 12 dp circle on each of the eight handles,
     * so the handles sit above the lines; some line ends are pushed out by 3 px.
     */
    private void drawOverlay(Canvas canvas) {
        marginX.setStrokeWidth(dpToPx(2));
        // 绘制半透明蒙版
        drawMask(canvas);

        canvas.drawLine(topLeft.x, topLeft.y - 3, bottomLeft.x, bottomLeft.y + 3, marginX);
        canvas.drawLine(topLeft.x, topLeft.y, topRight.x + 3, topRight.y, marginX);
        canvas.drawLine(bottomRight.x + 3, bottomRight.y, bottomLeft.x - 3, bottomLeft.y, marginX);
        canvas.drawLine(bottomRight.x + 3, bottomRight.y + 3, topRight.x, topRight.y - 3, marginX);
        canvas.drawCircle(topLeft.x, topLeft.y, dpToPx(12), pointPaint);
        canvas.drawCircle(topRight.x, topRight.y, dpToPx(12), pointPaint);
        canvas.drawCircle(bottomLeft.x, bottomLeft.y, dpToPx(12), pointPaint);
        canvas.drawCircle(bottomRight.x, bottomRight.y, dpToPx(12), pointPaint);
        canvas.drawCircle(leftMid.x, leftMid.y, dpToPx(12), pointPaint);
        canvas.drawCircle(rightMid.x, rightMid.y, dpToPx(12), pointPaint);
        canvas.drawCircle(topMid.x, topMid.y, dpToPx(12), pointPaint);
        canvas.drawCircle(bottomMid.x, bottomMid.y, dpToPx(12), pointPaint);
    }

    /**
     * Swaps positions so top-left has a smaller x than top-right and a smaller y than bottom-left,
     * and likewise for the other pairs, then rebuilds all midpoints. If topLeft was dragged to x
     * 400 past topRight at x 300, the two positions trade places.
     */
    private void sortPoints() {
        orderByX(topLeft, topRight);
        orderByX(bottomLeft, bottomRight);
        orderByY(topLeft, bottomLeft);
        orderByY(topRight, bottomRight);
        setMidpoint(leftMid, topLeft, bottomLeft);
        setMidpoint(topMid, topLeft, topRight);
        setMidpoint(rightMid, topRight, bottomRight);
        setMidpoint(bottomMid, bottomLeft, bottomRight);
    }

    /**
     * Returns dy/dx; for a vertical line dX is zero and float division gives infinity, or NaN when
     * the two points coincide.
     */
    private float slope(ElfinbookCore.Point startPoint, ElfinbookCore.Point endPoint) {
        float dX = endPoint.x - startPoint.x;
        float dY = endPoint.y - startPoint.y;
        return dY / dX;
    }

    /**
     * Scales to exactly newWidth by newHeight with separate factors, so the aspect ratio can
     * change: 2000x1000 to 1000x800 uses 0.5 and 0.8.
     */
    public Bitmap scaleBitmap(Bitmap origin, int newWidth, int newHeight) {
        int height = origin.getHeight();
        int width = origin.getWidth();
        Log.d("sdsd", "bitmapWidth=" + width + "bitmapHeight=" + height);
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);// 使用后乘
        return Bitmap.createBitmap(origin, 0, 0, width, height, matrix, false);
    }

    public int getAdjustTime() {
        return adjustTime;
    }

    /**
     * Builds a black bitmap larger than the view by twice marginX2 and twice marginY and draws the
     * source scaled into it, offset by twice each margin. With view width 1080 and marginX2 40 the
     * bitmap is 1160 wide, the inner width is 1160 - 80 - 80 = 1000, and the image starts at x 80.
     * Returns null when there is no source bitmap.
     */
    public Bitmap getBitmap() {
        if(sourceBitmap == null) return null;
        int extraW = (int)(marginX2 * 2);
        int extraH = (int)(marginY * 2);
        Bitmap tempBitmap;
        if(getWidth() > 0 && getHeight() > 0){
            tempBitmap = Bitmap.createBitmap(getWidth() + extraW, getHeight() + extraH, Bitmap.Config.ARGB_8888);
        }else{
            // Before layout the view size is 0, so the screen size is used, with a fixed size if
            // that call throws.
            try {
                tempBitmap = Bitmap.createBitmap(CommonScreenUtils.getScreenWidth(getContext()),CommonScreenUtils.getScreenHeight(getContext()), Bitmap.Config.ARGB_8888);
            }catch (Exception e){
                tempBitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
                e.printStackTrace();
            }
        }
        Canvas canvas = new Canvas(tempBitmap);
        canvas.drawColor(Color.BLACK);  // 纯黑背景
        // 缩放后的图片
        int innerWidth = (int)(tempBitmap.getWidth() - extraW - marginX2*2);
        int innerHeight = (int)(tempBitmap.getHeight() - extraH - marginY*2);
        // When the margins leave no room, the blank black bitmap is returned.
        if(innerWidth <= 0 || innerHeight <= 0){
            return tempBitmap;
        }
        Bitmap scaledBitmap = scaleBitmap(sourceBitmap, innerWidth, innerHeight);
        if(scaledBitmap == null){
            return null;
        }
        canvas.drawBitmap(scaledBitmap, marginX2 + marginX2, marginY + marginY, null);
        // The scaled copy is needed only for this draw and is recycled right away, unless it is
        // the source itself.
        if(scaledBitmap != sourceBitmap){
            scaledBitmap.recycle();
        }
        return tempBitmap;
    }

    /**
     * 仅返回 ImageView 中实际图片区域的坐标
     */
    public RectF getBitmapRectF() {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return new RectF();
        }
        // 获取 ImageMatrix
        Matrix matrix = getImageMatrix();
        float[] values = new float[9];
        matrix.getValues(values);
        // 1. 从 Matrix 解析实际缩放比例和平移量
        final float scaleX = values[Matrix.MSCALE_X];
        final float scaleY = values[Matrix.MSCALE_Y];
        final float transX = values[Matrix.MTRANS_X];
        final float transY = values[Matrix.MTRANS_Y];

        // 2. 计算有效显示区域
        int bitmapWidth = drawable.getIntrinsicWidth();
        int bitmapHeight = drawable.getIntrinsicHeight();
        int scaledWidth = Math.round(bitmapWidth * scaleX);
        int scaledHeight = Math.round(bitmapHeight * scaleY);

        // 3. 计算放大后的显示区域边界（含裁剪）
        float left = Math.max(transX, 0);
        float top = Math.max(transY, 0);
        float right = Math.min(scaledWidth + left, getWidth());
        float bottom = Math.min(scaledHeight + top, getHeight());

        return new RectF(left, top, right, bottom);
    }

    /**
     *  返回当前拉伸的模式
     */
    public int getMoveEvent() {
        return moveEvent;
    }

    /**
     * Returns fresh copies in the order top-left, top-right, bottom-right, bottom-left, so callers
     * can keep or change them without moving the handles.
     */
    public ElfinbookCore.Point[] getPoints() {
        return new ElfinbookCore.Point[] {
                new ElfinbookCore.Point(topLeft.x, topLeft.y),
                new ElfinbookCore.Point(topRight.x, topRight.y),
                new ElfinbookCore.Point(bottomRight.x, bottomRight.y),
                new ElfinbookCore.Point(bottomLeft.x, bottomLeft.y)
        };
    }

    /**
     * The overlay is drawn only once both bitmaps exist, so a view with no image shows no handles.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if(topLeft != null && topRight != null && bottomLeft != null && bottomRight != null) {
            if(resultBitmap == null || sourceBitmap == null) return;
            drawOverlay(canvas);
        }
    }

    /**
     * 布局完成后更新图片资源
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The bitmap is taken from the drawable only once, but resultBitmap is rebuilt on every
        // layout so that it matches the current view size.
        if(sourceBitmap == null && getDrawable() != null) {
            sourceBitmap = ((BitmapDrawable) getDrawable()).getBitmap();
        }
        if(sourceBitmap == null)return;
        if(imageRect == null) {
            imageRect = getBitmapRectF();
        }
        resultBitmap = getBitmap();
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // State from elsewhere is passed on unchanged; only a SavedState carries adjustTime.
        if (!(state instanceof SavedState)) {
            super.onRestoreInstanceState(state);
            return;
        }
        SavedState savedState = (SavedState) state;
        super.onRestoreInstanceState(savedState.getSuperState());
        adjustTime = savedState.getAdjustTime2();
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        SavedState savedState = new SavedState(superState);
        // Zero is skipped, but the field already defaults to 0, so a restore still yields 0.
        if (adjustTime != 0) {
            savedState.setAdjustTime(adjustTime);
        }
        return savedState;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Clears any red crossed highlight at the start of every event.
        resetLineColor();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                moveEvent = getTouchMode(event.getX(), event.getY());
                lastX = event.getX();
                lastY = event.getY();
                pointX = event.getX();
                pointY = event.getY();
                invalidate();
                // 记录当前的角点坐标
                backupPoints();
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                // A gesture that began off every handle is consumed but moves nothing.
                if (moveEvent == 1)
                    return true;
                dragging = true;
                prevX = pointX;
                prevY = pointY;
                pointX = event.getX();
                pointY = event.getY();
                // Passes previous minus current position, which dragPoints subtracts from the
                // point.
                dragPoints(pointX, pointY, prevX - pointX, prevY - pointY);
                // lastX and lastY are updated only after dragPoints, so during the call they still
                // hold the previous event's position that the edge drags need.
                lastX = event.getX();
                lastY = event.getY();
                break;
            }
            case MotionEvent.ACTION_UP: {
                dragging = false;
                // Back to the no-handle value, so stray moves before the next ACTION_DOWN do
                // nothing.
                moveEvent = 1;
                // 边缘点排序避免自相交
                sortPoints();
                // Runs after sorting, so both the crossing test and the change check see the
                // sorted positions.
                updateCrossedState();
                // 检测坐标是否发生改变
                checkPointsAdjusted();
                invalidate();
                break;
            }
        }
        // Returning true for every action keeps this view receiving the rest of the gesture.
        return true;
    }

    private FirstModifyListener firstModifyListener;
    public interface FirstModifyListener {
        void onFirstModify();
    }
    // 设置监听器的方法
    public void setFirstModifyListener(FirstModifyListener listener) {
        this.firstModifyListener = listener;
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        //could be massive so scale down
        if (bitmap != null && (bitmap.getHeight() >= 2048 || bitmap.getWidth() >= 2048)) {
            // Images 2048 px or larger on either side are passed to BitmapTools.scaleToFit with a
            // 2048 by 2048 bound before display.
            bitmap = BitmapTools.scaleToFit(bitmap, 2048, 2048);
        }
        super.setImageBitmap(bitmap);
        // Re-applies the current corners so they are clamped for the new image and the source and
        // result bitmaps are rebuilt.
        applyPoints(getPoints(), marginX2, marginY);
    }

    /**
     *  设置放大镜视图，随本视图一起刷新
     */
    public void setMagnifierView(MagnifierView magnifierView) {
        this.magnifierView = magnifierView;
    }

    public void setOnPointsAdjustListener(PointsAdjustListener listener) {
        pointsAdjustListener = listener;
    }

    /**
     * Stores the margins before applying, so the clamps use the new values, and clears
     * firstModified so the next drag fires the first-modify listener again. A null array, a wrong
     * length or a null first point falls back to the margin rectangle.
     */
    public synchronized void setPoints(ElfinbookCore.Point[] newPoints, float newMarginX, float newMarginY) {
        initialized = true;
        modified = true;
        firstModified = false;
        marginX2 = newMarginX;
        marginY = newMarginY;
        if (newPoints != null && newPoints.length == 4 && newPoints[0] != null) {
            applyPoints(newPoints, marginX2, marginY);
        } else {
            resetPoints();
        }
    }

    /**
     *  返回指定坐标对应的拖动模式（按位组合）
     */
    public int getTouchMode(float x, float y) {
        // 裁剪区域定义
        int marginX = (int) (this.marginX2);
        int marginY = (int) (this.marginY);
        clipRegion.set(
                marginX, marginY,
                getWidth() - marginX,
                getHeight() - marginY
        );

        float r = dpToPx(20);
        // Starts at 1, which stays set in every result; each hit ORs in its own bit, so
        // overlapping handles give several bits, such as 1|2|32 = 35 near both topLeft and
        // leftMid, and dragPoints then acts on the first bit in its own order.
        int result = 1;

        // 角点 A
        boolean touchInA = isTouchInPath(createTopLeftHandlePath(r), x, y)
                || isNearPoint(topLeft, x, y);
        // Each quadrant region pairs with a corner bit: top-left with 2, bottom-left with 8,
        // top-right with 4, bottom-right with 16.
        if (touchInA) {
            result |= 1 | 2;
        }

        // 角点 C
        boolean touchInC = isTouchInPath(createLeftEdgeHandlePath(r), x, y)
                || isNearPoint(bottomLeft, x, y);
        if (touchInC) {
            result |= 1 | 8;
        }

        // 角点 B
        boolean touchInB = isTouchInPath(createBottomRightHandlePath(r), x, y)
                || isNearPoint(topRight, x, y);
        if (touchInB) {
            result |= 1 | 4;
        }

        // 角点 D
        boolean touchInD = isTouchInPath(createRightEdgeHandlePath(r), x, y)
                || isNearPoint(bottomRight, x, y);
        if (touchInD) {
            result |= 1 | 16;
        }

        // Midpoints use only the square proximity test, with bits 32, 64, 128 and 256 for left,
        // right, top and bottom.
        if (isNearPoint(leftMid, x, y)) {
            result |= 1 | 32;
        }
        if (isNearPoint(rightMid, x, y)) {
            result |= 1 | 64;
        }
        if (isNearPoint(topMid, x, y)) {
            result |= 1 | 128;
        }
        if (isNearPoint(bottomMid, x, y)) {
            result |= 1 | 256;
        }
        return result;
    }

    /**
     * context is stored before initialize because createPaints calls dpToPx, which reads it.
     */
    public CustomImageView(Context context) {
        super(context);
        this.context =context;
        initialize();
    }

    public CustomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context =context;
        initialize();
    }

    public CustomImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context =context;
        initialize();
    }

    /**
     * Receives copies in getPoints order after a gesture changes the points.
     */
    public interface PointsAdjustListener {
        void onPointsAdjusted(ElfinbookCore.Point[] points);
    }

    /**
     * Persists only adjustTime across recreation; the points themselves are not saved.
     */
    private static class SavedState extends View.BaseSavedState {
        private int adjustTime;
        public static final Parcelable.Creator<SavedState> CREATOR = new Parcelable.Creator<SavedState>() {

            @Override
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };

        SavedState(Parcelable state) {
            super(state);
        }

        int getAdjustTime2() {
            return adjustTime;
        }

        void setAdjustTime(int adjustTime) {
            this.adjustTime = adjustTime;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The int is written after the super state, and the Parcel constructor reads it back
            // in that same position.
            super.writeToParcel(dest, flags);
            dest.writeInt(adjustTime);
        }

        SavedState(Parcel in) {
            super(in);
            adjustTime = in.readInt();
        }
    }
}
