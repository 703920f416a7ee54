/*
 * Implements a pen that gives each sampled curve point an alpha derived from its width, then draws
 * each segment as a run of short angled strokes stepped between two points, with width
 * interpolated along the way. moveNeetToDo copies each Bezier sample through createAlphaPoint.
 * drawNeetToDo walks the sampled list, in real-time mode only from the last drawn index, and logs
 * how long it took. doNeetToDo passes the previous and new point to drawLineNew. Serialization
 * writes only the base state, and the copy constructor shares the source pen's brush bitmap.
 */
package com.ralvivik.elfinbook.elfinbookpaint.pen;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.Log;

import com.ralvivik.elfinbook.elfinbookpaint.object.PaintingConstant;
import com.ralvivik.elfinbook.elfinbookpaint.object.Point;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class SteelPen extends BasePenExtend {
  static final long serialVersionUID = 1L;
  public final static float[] PEN_SIZE_OPTION = new float[]{2f, 4f, 6f, 9f, 14f, 21f};//笔迹粗细
  public static float[] PEN_MIN_SIZE_OPTION = new float[]{0.3f, 0.5f, 0.7f, 3f, 4.6666665f, 7f};
  public static int[] PEN_COLOR_OPTION = new int[]{-15658735, -1410780, -1429456,
          -14100463, -15873892, -15574581, -12797245, -2545449, -8038970, -1};//画笔默认颜色，目前10个

  public static float PEN_MIN_WIDTH = 4f;

  /**
   * Transient fields skip serialization, and Java does not rerun their initializers on
   * deserialization, so they come back null; the drawing loops recreate mNeedDrawRect when it is
   * null.
   */
  protected transient Rect mOldRect = new Rect();
  protected transient RectF mNeedDrawRect = new RectF();
  private transient Bitmap brushBitmap;

  public SteelPen() {
  }


  /*
    * 复制点，并根据宽度计算透明度
    * */
  private Point createAlphaPoint(Point point) {
    Point point1 = new Point();
    point1.x = point.x;
    point1.y = point.y;
    point1.width = point.width;
    // Alpha is width times 255 over twice the base width, clamped to 10..255, e.g. base 4 and
    // width 4 give 127, width 0.1 gives 3 raised to 10, and width 10 gives 318 cut to 255.
    int alpha = (int) (point.width * 255 / mBaseWidth / 2.0);
    if (alpha < 10) {
      alpha = 10;
    } else if (alpha > 255) {
      alpha = 255;
    }
    point1.alpha = alpha;
    return point1;
  }

  //写序列化方法，来保存数据
  private void readObject(ObjectInputStream s)
          throws IOException, ClassNotFoundException {
    this.readObjectInner(s);
  }

  private void writeObject(ObjectOutputStream s)
          throws IOException {
    this.writeObjectInner(s);
  }

  @Override
  protected void doNeetToDo(Canvas drawObject, Point pointNew, Paint paintParam) {
    drawLineNew(drawObject, mCurPoint.x, mCurPoint.y, mCurPoint.width, mCurPoint.alpha,
            pointNew.x, pointNew.y, pointNew.width, pointNew.alpha, paintParam);
  }

  @Override
  protected void moveNeetToDo(double penWidth) {
    // The sample count follows the same integer-division rule as NormalPen, but no width clamping
    // is applied here.
    int count = (int) penWidth / PaintingConstant.maxUndoCount + 1;//次数

    double step = 1.0 / count;
    for (double t = 0.0; t < 1.0; t += step) {
      Point iPoint = mBezier.getPoint(t);
      Point alphaPoint = createAlphaPoint(iPoint);
      mHWPointList.add(alphaPoint);
    }
  }

  @Override
  protected void drawNeetToDo(Canvas drawObject) {
    long startTime = System.currentTimeMillis();
    if (inRealTimeMode) {
      // Resumes from the last point drawn so new segments join the previous one.
      if (this.previousDrawPointIndex != 0) {
        mCurPoint = mHWPointList.get(previousDrawPointIndex - 1);
      }

      for (int i = this.previousDrawPointIndex; i < mHWPointList.size(); i++) {
        Point point = mHWPointList.get(i);
        this.drawToPoint(drawObject, point, this.mPaint);
        mCurPoint = point;
      }

      this.previousDrawPointIndex = mHWPointList.size();
    } else {
      for (int i = 1; i < mHWPointList.size(); i++) {
        Point point = mHWPointList.get(i);
        this.drawToPoint(drawObject, point, this.mPaint);
        mCurPoint = point;
      }
    }
    Log.d("[]SteelPen", " 耗时: " + (System.currentTimeMillis() - startTime));
  }

  /**
   * Stamps brushBitmap scaled into a square whose side is the current width, centred on each step.
   * The step density depends on the starting width: one stamp per pixel below 6, per 3 pixels
   * above 60, else per 2, e.g. distance 10 at width 8 gives 6 stamps.
   */
  protected void drawLine(Canvas canvas, double x0,
                          double y0, double penWidth0, int alpha0, double x1,
                          double y1, double penWidth1, int alpha1, Paint paint) {
    double distance = Math.hypot(x0 - x1, y0 - y1);
    double penDifference = (penWidth1 - penWidth0);
    int count;
    if (penWidth0 < 6) {
      count = (int) distance / 1 + 1;//次数
    } else if (penWidth0 > 60) {
      count = (int) distance / 3 + 1;//次数
    } else {
      count = (int) distance / 2 + 1;//次数
    }
    //绘制从笔迹集合中取出的点，根据点集尺寸大小依次绘制。
    double distanceStep = (x1 - x0) / count;
    double distanceStepY = (y1 - y0) / count;
    double strokeWidthStep = penDifference / count;
    int alphaStep = (alpha1 - alpha0) / count;

    // Positions run from the start point in count equal steps and never reach the end point, which
    // the next segment starts from.
    for (int j = 0; j < count; j++) {
      if (mNeedDrawRect == null) {
        mNeedDrawRect = new RectF();
      }

      mNeedDrawRect.set((float) (x0 - penWidth0 / 2), (float) (y0 - penWidth0 / 2), (float) (x0 + penWidth0 / 2), (float) (y0 + penWidth0 / 2));
      canvas.drawBitmap(brushBitmap, mOldRect, mNeedDrawRect, paint);

      x0 += distanceStep;
      y0 += distanceStepY;
      penWidth0 += strokeWidthStep;
    }
  }

  /**
   * Draws, at each step, a diagonal stroke across the width square, half its side thick, on mPaint
   * rather than the passed paint. For example, width 12 at (100,100) spans 94..106 and gives a
   * stroke 6 wide from (94,96) to (106,104).
   */
  protected void drawLineNew(Canvas canvas, double x0,
                             double y0, double penWidth0, int transAlpha0, double x1,
                             double y1, double penWidth1, int transAlpha1, Paint paint) {
    double distance = Math.hypot(x0 - x1, y0 - y1);
    double penDifference = (penWidth1 - penWidth0);
    int count;
    if (penWidth0 < 6) {
      count = (int) distance / 1 + 1;//次数
    } else if (penWidth0 > 60) {
      count = (int) distance / 3 + 1;//次数
    } else {
      count = (int) distance / 2 + 1;//次数
    }
    //绘制从笔迹集合中取出的点，根据点集尺寸大小依次绘制。
    double distanceStep = (x1 - x0) / count;
    double distanceStepY = (y1 - y0) / count;
    double strokeWidthStep = penDifference / count;
    int alphaStep = (transAlpha1 - transAlpha0) / count;

    // The member paint is forced fully opaque before the loop.
    mPaint.setAlpha(255);
    for (int j = 0; j < count; j++) {
      if (mNeedDrawRect == null) {
        mNeedDrawRect = new RectF();
      }

      mNeedDrawRect.set((float) (x0 - penWidth0 / 2), (float) (y0 - penWidth0 / 2), (float) (x0 + penWidth0 / 2), (float) (y0 + penWidth0 / 2));
      float width = (mNeedDrawRect.right - mNeedDrawRect.left) / 2;
      mPaint.setStrokeWidth(width);
      canvas.drawLine(mNeedDrawRect.left, mNeedDrawRect.top + width / 3, mNeedDrawRect.right
              , mNeedDrawRect.bottom - width / 3, mPaint);

      x0 += distanceStep;
      y0 += distanceStepY;
      penWidth0 += strokeWidthStep;
    }
  }

  @Override
  public void setPaint(Paint paint) {
    super.setPaint(paint);
  }

  /**
   * The bitmap reference is assigned, so both pens draw with the same bitmap object.
   */
  public SteelPen(SteelPen penParam, float x, float y, float scale, RectF parent) {
    super(penParam, x, y, scale, parent);
    this.brushBitmap = penParam.brushBitmap;
  }

}
