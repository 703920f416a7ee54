/*
 * Shows an enlarged circular view of the crop image around the corner being dragged in a linked
 * CropImageView. setCropView links the two views to each other. onDraw then reads the crop view's
 * moved flag, move-event bits and four corner points, and picks the dragged corner. It cuts a
 * radius-sized square of cropBitmap around that corner, scales it to double size and rounds it.
 * The result is drawn slightly above the corner, with the two neighbouring edges drawn inside the
 * circle. This view borrows the crop view's line and aux paints and changes the line paint's
 * stroke width. It never consumes touches.
 */
package com.ralvivik.elfinbook.ui.Widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.ralvivik.elfinbook.core.ElfinbookCore;
import com.ralvivik.elfinbook.tools.BitmapTools;
import com.ralvivik.elfinbook.tools.DensityUtils;
import com.ralvivik.elfinbook.tools.Logger;

public class MagnifierView extends View {

    private CropImageView cropView;//图片view
    private Path circlePath = new Path();

    public MagnifierView(Context context) {
        super(context);
    }

    public MagnifierView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MagnifierView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The clip circle's radius is half the bitmap width, which equals radius, since the bitmap is
     * 2*radius wide. The edges are drawn at triple width, and the saved width is put back
     * afterwards so the crop view's own lines are unchanged.
     */
    private void drawMagnifierLines(Canvas canvas, Bitmap mBitmap, float fsx, float fsy, float fex, float fey, float cx, float cy) {
        canvas.save();
        float strokeWidth = cropView.linePaint.getStrokeWidth();
        cropView.linePaint.setStrokeWidth(3 * strokeWidth);
        float half = mBitmap.getWidth() * 0.5f;
        circlePath.reset();
        circlePath.addCircle(cx, cy, half, Path.Direction.CCW);
        circlePath.close();
        canvas.clipPath(circlePath);
        canvas.drawLine(cx, cy, fsx, fsy, cropView.linePaint);
        canvas.drawLine(cx, cy, fex, fey, cropView.linePaint);
        canvas.drawCircle(cx, cy, 0.5f, cropView.linePaint);
        cropView.linePaint.setStrokeWidth(strokeWidth);
        canvas.restore();
    }

    /**
     * The bitmap is drawn centred on (x, y), and a ring of the same radius traces its round edge.
     */
    private void drawCenterDot(Canvas canvas, int radius, Bitmap mBitmap, float x, float y) {
        cropView.linePaint.setStrokeWidth(2);
        float half = mBitmap.getWidth() * 0.5f;
        float left = x - half;
        float top = y - half;
        canvas.drawBitmap(mBitmap, left, top, cropView.auxPaint);
        canvas.drawCircle(x, y, radius, cropView.linePaint);
    }

    private void drawMagnifier(int moveEvent, Canvas canvas, int radius) {
        float cornerX, cornerY, fsx, fsy, fex, fey;
        // This expects four points, with index 0 top-left and then going clockwise. The bits are
        // tested in the order 1, 2, 4, 3, and the first bit that is set picks the corner.
        ElfinbookCore.Point[] outContour = cropView.getPoints();
        //0：左上角，1：右上角，2：右下角，3：左下角
        if ((moveEvent & (1 << 1)) != 0) {
            cornerX = outContour[0].getX();
            cornerY = outContour[0].getY();
            fsx = outContour[1].getX();
            // One neighbour's end is moved down by the same half radius that is later added to cy.
            fsy = outContour[1].getY() + radius * 0.5f;
            fex = outContour[3].getX();
            fey = outContour[3].getY();
        } else if ((moveEvent & (1 << 2)) != 0) {
            cornerX = outContour[1].getX();
            cornerY = outContour[1].getY();
            fsx = outContour[0].getX();
            fsy = outContour[0].getY() + radius * 0.5f;
            fex = outContour[2].getX();
            fey = outContour[2].getY();
        } else if ((moveEvent & (1 << 4)) != 0) {
            cornerX = outContour[2].getX();
            cornerY = outContour[2].getY();
            fsx = outContour[1].getX();
            fsy = outContour[1].getY();
            fex = outContour[3].getX();
            fey = outContour[3].getY() + radius * 0.5f;
        } else if ((moveEvent & (1 << 3)) != 0) {
            cornerX = outContour[3].getX();
            cornerY = outContour[3].getY();
            fsx = outContour[0].getX();
            fsy = outContour[0].getY();
            fex = outContour[2].getX();
            fey = outContour[2].getY() + radius * 0.5f;
        } else {
            //本次未发生有效的移动
            return;
        }
        float cx = cornerX;
        // With radius 180px, cy = cornerY + 90 - 60 = cornerY + 30. The lens sits just above where
        // it would otherwise be centred.
        float cy = cornerY + radius * 0.5f;
        cy = cy - 60f;
        Logger.e("xy坐标", "currentX:" + cx + "-----currentY:" + cy);
        // This is the top-left of a radius-sized square centred on the corner, in view
        // coordinates.
        int originX = (int) (cornerX - radius * 0.5f);
        int originY = (int) (cornerY - radius * 0.5f);
        Logger.e("xy坐标", "currentX:" + cx + "-----currentY:" + cy);
        //三层叠加实现放大镜效果，
        // 首先剪切出一块正方形图像，然后再把小矩形经过圆角矫正成圆形，最后再绘制右线与中心点(放大一倍)
        Bitmap mBitmap = cropMagnifierBitmap(radius, originX, originY);
        if (mBitmap == null) {
            return;
        }
        drawCenterDot(canvas, radius, mBitmap, cx, cy);
        // The line ends get the same 60px lift as the lens centre, so the edges keep their
        // direction.
        fsy -= 60f;
        fey -= 60f;
        drawMagnifierLines(canvas, mBitmap, fsx, fsy, fex, fey, cx, cy);
    }

    private Bitmap cropMagnifierBitmap(int radius, int originX, int originY) {
        if (cropView.cropBitmap == null) {
            return null;
        }
        // The crop view's margins are added before the point is used to index cropBitmap.
        int cx = originX + (int) cropView.marginX;
        int cy = originY + (int) cropView.marginY;
        //越界鉴定
        cx = Math.max(0, Math.min(cropView.cropBitmap.getWidth() - radius, cx));
        cy = Math.max(0, Math.min(cropView.cropBitmap.getHeight() - radius, cy));
        Logger.e("当前取点", "坐标cx:" + cx + "----------坐标cy:" + cy);
        Bitmap tmpBitmap = Bitmap.createBitmap(cropView.cropBitmap, cx, cy, radius, radius);
        //放大一倍
        tmpBitmap = BitmapTools.scaleTo(tmpBitmap, radius * 2, radius * 2);
        if (tmpBitmap == null) {
            return null;
        }
        Bitmap mBitmap = CropImageView.toRoundedBitmap(tmpBitmap, radius);
        // Once the rounded copy is made, the scaled intermediate is recycled.
        if (!tmpBitmap.isRecycled()) {
            tmpBitmap.recycle();
        }
        return mBitmap;
    }

    /**
     * The link goes both ways, so the crop view can reach this view as well.
     */
    public void setCropView(CropImageView cropView) {
        this.cropView = cropView;
        cropView.setMagnifierView(this);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if(cropView==null){
            return;
        }
        if (!cropView.moved) {
            //当前view未发生移动
            return;
        }
        int moveEvent = cropView.getMoveEvent();
        // A move event of exactly 1 also draws nothing.
        if (moveEvent == 1) {
            return;
        }
        // The radius is 60dp in pixels. It is the side of the cropped square, so the lens comes
        // out 120dp across.
        int radius = DensityUtils.dpToPx(getContext(), 60.0F);
        drawMagnifier(moveEvent, canvas, radius);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false lets every touch pass through to the views below.
        return false;
    }

}
