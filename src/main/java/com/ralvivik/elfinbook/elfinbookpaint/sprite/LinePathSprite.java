/*
 * Holds one pen stroke: the pen object that keeps the stroke's points and draws them, plus a
 * padded bounding box used for clipping and intersection tests. The constructor picks a pen by
 * type and hands it a copy of the paint. calculateWrappedRect must run after the points are in
 * place so that getRect, inView and isIntersect see current bounds. Paint is transient, so reading
 * a saved stroke rebuilds it: an eraser gets a clearing paint, and every other pen gets a black
 * rounded stroke at the minimum width.
 */
package com.ralvivik.elfinbook.elfinbookpaint.sprite;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

import com.ralvivik.elfinbook.elfinbookpaint.ElfinBrushView;
import com.ralvivik.elfinbook.elfinbookpaint.object.PaintingConstant;
import com.ralvivik.elfinbook.elfinbookpaint.object.Point;
import com.ralvivik.elfinbook.elfinbookpaint.object.RotateRect;
import com.ralvivik.elfinbook.elfinbookpaint.pen.BasePenExtend;
import com.ralvivik.elfinbook.elfinbookpaint.pen.BrushPen;
import com.ralvivik.elfinbook.elfinbookpaint.pen.HighLighterPen;
import com.ralvivik.elfinbook.elfinbookpaint.pen.NormalPen;
import com.ralvivik.elfinbook.elfinbookpaint.pen.SteelPen;
import com.ralvivik.elfinbook.elfinbookpaint.utils.PenPreferences;

import java.io.IOException;
import java.util.List;

public class LinePathSprite extends Sprite {
    static final long serialVersionUID = 1L;
    private RotateRect wrappedRect = new RotateRect();
    private BasePenExtend pen;
    /**
     * Static, so each sprite built with a pen type overwrites it from preferences, and every
     * instance shares it.
     */
    public static int curenPenSize;
    public LinePathSprite(){

    }

    public LinePathSprite(int penType, Paint paint, Context mContext) {
        mDrawPaint = new Paint(paint);

        // penType must be 0 to 3; any other value leaves pen unassigned, and the setPaint call
        // below then fails. Highlighter strokes switch to flat caps and bevelled joins.
        switch (penType) {
            case 0:
                pen = new NormalPen();
                break;
            case 1:
                pen = new SteelPen();
                break;
            case 2:
                pen = new HighLighterPen();
                mDrawPaint.setStrokeCap(Paint.Cap.BUTT);
                mDrawPaint.setStrokeJoin(Paint.Join.BEVEL);
                break;
            case 3:
                pen = new BrushPen();
                break;
        }
        curenPenSize = (int)PenPreferences.getPenSizeFloat(mContext);
        pen.setPaint(mDrawPaint);
    }

    /**
     * Reads the pen and rectangle in the order writeObject writes them. spriteId comes back
     * through the superclass's default serialization.
     */
    private void readObject(java.io.ObjectInputStream in) throws IOException, ClassNotFoundException {
        pen = (BasePenExtend) in.readObject();
        wrappedRect = (RotateRect)in.readObject();
        // CLEAR mode makes eraser strokes wipe pixels to transparent rather than paint over them.
        if(pen instanceof NormalPen && ((NormalPen) pen).isEraseMode()){
            mDrawPaint = new Paint();
            mDrawPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        }else{
            mDrawPaint = new Paint();
            mDrawPaint.setAntiAlias(true);
            mDrawPaint.setFilterBitmap(true);
            mDrawPaint.setDither(true);
            mDrawPaint.setColor(Color.BLACK);
            mDrawPaint.setStyle(Paint.Style.STROKE);
            mDrawPaint.setStrokeJoin(Paint.Join.ROUND);
            mDrawPaint.setStrokeCap(Paint.Cap.ROUND);
            mDrawPaint.setStrokeWidth(PaintingConstant.minStrokeWidth);
        }
        pen.setPaint(mDrawPaint);
    }
    private void writeObject(java.io.ObjectOutputStream out)
            throws IOException {
        out.writeObject(pen);
        out.writeObject(wrappedRect);
    }

    public void addPoints(LinePathSprite sprite) {
        pen.addPoints(sprite.pen);
    }

    public void calculateWrappedRect(){
        List<Point> mHWPointList =  pen.mHWPointList;
        // A missing or empty point list leaves wrappedRect as it was.
        if(mHWPointList == null || mHWPointList.size() == 0){
            return;
        }
        Point point = mHWPointList.get(0);
        // Seeds every coordinate with the first point so the min/max pass below starts from a real
        // position rather than zero.
        for (int i = 0; i < 8; i++) {
            wrappedRect.points[i] = i % 2 == 0 ? point.x: point.y;
        }

        // Indices 0 and 1 act as left and top, and 4 and 5 act as right and bottom; each point
        // widens them by its stroke width. For example, points (10,20) with width 2 and (30,5)
        // with width 1 give 8, 4, 31, 22. The 5-pixel padding below turns that into 3, -1, 36, 27.
        for (Point temp : mHWPointList){
            float x = temp.x;
            float y = temp.y;
            float width = temp.width;
            if(x - width < wrappedRect.points[0]){
                wrappedRect.points[0] = x - width;
            }
            if(y - width < wrappedRect.points[1]){
                wrappedRect.points[1] = y - width;
            }
            if(x + width > wrappedRect.points[4]){
                wrappedRect.points[4] = x + width;
            }
            if(y + width > wrappedRect.points[5]){
                wrappedRect.points[5] = y + width;
            }
        }
        wrappedRect.points[0] -= 5f;
        wrappedRect.points[1] -= 5f;
        wrappedRect.points[4] += 5f;
        wrappedRect.points[5] += 5f;
    }

    public void draw(Canvas canvas) {
        pen.draw(canvas);
    }

    @Override
    public boolean equals(Object obj) {
        if(! (obj instanceof LinePathSprite)){
            return false;
        }
        return ((LinePathSprite)obj).getSpriteId() == getSpriteId();
    }

    public Paint getDrawPaint() {
        return mDrawPaint;
    }

    public BasePenExtend getPen() {
        return pen;
    }

    @Override
    public Rect getRect() {
        // Clamps to the view's pixel range, since padding can push edges past it. For example, a
        // top of -1 becomes 0, and a right edge beyond a 1080-wide view becomes 1079.
        Rect rect = wrappedRect.toRect();
        if(rect.top < 0){
            rect.top = 0;
        }
        if(rect.left < 0){
            rect.left = 0;
        }
        if(rect.right > ElfinBrushView.viewWidth - 1){
            rect.right = ElfinBrushView.viewWidth - 1;
        }
        if(rect.bottom > ElfinBrushView.viewHeight - 1){
            rect.bottom = ElfinBrushView.viewHeight - 1;
        }
        return rect;
    }

    /**
     * Builds the view's box from its position offset by x and y, with width and height scaled by
     * the view's X scale, then tests that box against the stroke bounds.
     */
    public boolean inView(View view, float x, float y){
        float scale = view.getScaleX();
        float left = view.getLeft() + x;
        float right = left + view.getWidth() * scale;

        float top = view.getTop() + y;
        float bottom = top + view.getHeight() * scale;
        return isIntersect(left, right, top, bottom);
    }

    public boolean isEraser(){
        return pen instanceof  NormalPen && ((NormalPen) pen).isEraseMode();
    }

    public boolean isIntersect(RectF rect){
        return isIntersect(rect.left, rect.right, rect.top, rect.bottom);
    }

    /**
     * Overlap of the two boxes; edges that only touch still count. For example, stroke bounds
     * ending at right 36 meet a box starting at left 36.
     */
    public boolean isIntersect(float left, float right, float top, float bottom){
        float targetLeft = Math.max(wrappedRect.points[0], left);
        float targetTop = Math.max(wrappedRect.points[1], top);
        float targetRight = Math.min(wrappedRect.points[4], right);
        float targetBottom = Math.min(wrappedRect.points[5], bottom);
        return targetLeft <= targetRight && targetTop <= targetBottom;
    }

    @Override
    public boolean isSameView(Sprite sprite) {
        if(! (sprite instanceof LinePathSprite)){
        }
        return false;
    }

    /**
     * Builds a rescaled copy: stroke width is multiplied by resizePower, and the new pen receives
     * the origin, scale and old rectangle to place its points. The highlighter gets the same flat
     * caps and bevelled joins as in the type-based constructor.
     */
    public LinePathSprite(LinePathSprite copyFrom, float originX, float originY, float resizePower, RectF oldRect) {
        mDrawPaint = new Paint(copyFrom.mDrawPaint);
        mDrawPaint.setStrokeWidth(copyFrom.mDrawPaint.getStrokeWidth() * resizePower);
        if(copyFrom.pen instanceof SteelPen){
            pen = new SteelPen((SteelPen)copyFrom.pen, originX, originY, resizePower, oldRect);
        } else if(copyFrom.pen instanceof NormalPen){
            pen = new NormalPen((NormalPen)copyFrom.pen, originX, originY, resizePower, oldRect);
        } else if(copyFrom.pen instanceof HighLighterPen){
                pen = new HighLighterPen((HighLighterPen)copyFrom.pen, originX, originY, resizePower, oldRect);
            mDrawPaint.setStrokeCap(Paint.Cap.BUTT);
            mDrawPaint.setStrokeJoin(Paint.Join.BEVEL);
        }
        pen.setRawPaint(mDrawPaint);
    }

    @Override
    public void setLatest(boolean isLatest) {
    }

    @Override
    public boolean contain(Matrix matrixCallback, float x, float y) {
        return false;
    }
}
