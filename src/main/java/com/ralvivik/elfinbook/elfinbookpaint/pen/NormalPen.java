/*
 * Implements a pen that turns touch points into a sampled Bezier curve and draws it either as line
 * segments of varying width or, in erase mode, as circles of a fixed eraser width. onDown sets the
 * eraser width before the base class starts the stroke. moveNeetToDo samples the curve while the
 * finger moves. onUp appends the final point, samples the closing segment with clamped widths,
 * ends the curve and draws. drawNeetToDo replays the sampled points through drawToPoint, which
 * reaches doNeetToDo for each segment. Serialization adds eraser width and erase mode after the
 * base state.
 */
package com.ralvivik.elfinbook.elfinbookpaint.pen;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.ralvivik.elfinbook.elfinbookpaint.ElfinBrushView;
import com.ralvivik.elfinbook.elfinbookpaint.object.PaintingConstant;
import com.ralvivik.elfinbook.elfinbookpaint.object.Point;
import com.ralvivik.elfinbook.elfinbookpaint.object.StrokePoint;
import com.ralvivik.elfinbook.elfinbookpaint.sprite.LinePathSprite;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class NormalPen extends BasePenExtend {
  static final long serialVersionUID = 1L;
  /**
   * Each PEN_MIN_SIZE_OPTION entry is one third of the entry at the same index here, e.g. 21 / 3 =
   * 7 and 9 / 3 = 3.
   */
  public final static float[] PEN_SIZE_OPTION = new float[]{2f, 4f, 6f, 9f, 14f, 21f};//笔迹粗细
  public static float[] PEN_MIN_SIZE_OPTION = new float[]{0.6666667f, 1.3333334f, 2f, 3f, 4.6666665f, 7f};
  public static int[] PEN_COLOR_OPTION = new int[]{-15658735, -1410780, -1429456,
          -14100463, -15873892, -15574581, -12797245, -2545449, -8038970, -1};//画笔默认颜色，目前10个

  public static float PEN_MIN_WIDTH = 1f;
  public static int[] COLOR_BOARD_Default = new int[]{
          -16777216, -14277082, -12434878,
          -10658467, -8947849, -7171438,
          -5329234, -3750202, -1776412,
          -1, -914432, -1048490,
          -53935, -43948, -23146,
          -46080, -32256, -22991,
          -3773, -6366976, -16723914,
          -14571915, -16657504, -16104215,
          -11838268, -13742466, -13612711,
          -11501436, -5498893, -910614,};
  public static int[] COLOR_PAPER_BOARD_Default = new int[]{
          -132104, -1, -67604,
          -70704, -1576, -394269,
          -1444871, -1774859, -1380356,
          -528904, -11250604, -13355980,
          -3954567, -6058652, -11501436,
          -11510171, -12695473, -9669762,
          -10854545, -12170146,};

  /**
   * Once set through setEraseMode, nothing in this class clears it.
   */
  private boolean isEraseMode;
  /**
   * Stays 0 until setScaleRatio is called, so onDown with pen index 2 then gives an eraser width
   * of 0.
   */
  private float scaleRatio;//当前画布缩放
  private float eraserWidth;

  public boolean isEraseMode() {
    return isEraseMode;
  }

  public float getEraserWidth() {
    return eraserWidth;
  }

  public NormalPen() {
  }

  /**
   * Copies the source pen's eraser settings, scaling the width by the given scale, e.g. 10 at
   * scale 2 becomes 20.
   */
  public NormalPen(NormalPen penParam, float x, float y, float scale,
                   RectF rectF) {
    super(penParam, x, y, scale, rectF);

    this.isEraseMode = penParam.isEraseMode;
    this.eraserWidth = penParam.eraserWidth * scale;
  }

  /**
   * Must read the same fields in the same order that writeObject writes them: the base state, then
   * the float width, then the boolean.
   */
  private void readObject(ObjectInputStream s)
          throws IOException, ClassNotFoundException {
    this.readObjectInner(s);

    this.eraserWidth = s.readFloat();
    this.isEraseMode = s.readBoolean();

  }

  private void writeObject(ObjectOutputStream s)
          throws IOException {
    this.writeObjectInner(s);

    s.writeFloat(this.eraserWidth);
    s.writeBoolean(isEraseMode);
  }

  @Override
  public void onDown(StrokePoint curPoint) {
    // Only for default pen index 2 is the shared eraser width multiplied by the canvas scale; any
    // other index takes it unscaled.
    if (PaintingConstant.defaultPenIndex == 2) {
      eraserWidth = ElfinBrushView.eraserWidth * scaleRatio;
    } else {
      eraserWidth = ElfinBrushView.eraserWidth;
    }
    super.onDown(curPoint);
  }

  @Override
  protected Paint getNewPaint(Paint paint) {
    return new Paint(paint);
  }

  @Override
  protected void onUp(StrokePoint curPoint, Canvas drawObject) {
    // A tap or one-point stroke is first run through onMove with the up point, so the list has a
    // last entry to take a width from.
    if (mPointList.size() <= 1) {
      onMove(curPoint);
    }

    Point point = new Point(curPoint.posX, curPoint.posY);
    mCurPoint = point;
    // Despite its name, this is the distance from the last point to the up point, and it only sets
    // how many samples are taken.
    double penWidth = Math.hypot(mCurPoint.x - mLastPoint.x, mCurPoint.y - mLastPoint.y);

    mCurPoint.setWidth(mPointList.get(mPointList.size() - 1).width);
    this.mPointList.add(mCurPoint);

    mBezier.addNode(mCurPoint);

    // Integer division sets the sample count, e.g. a distance of 2.5 times maxUndoCount gives
    // count 3, so t takes 0, 1/3 and 2/3 and stops before 1.
    int count = (int) penWidth / PaintingConstant.maxUndoCount + 1;
    double step = 1.0 / count;
    for (double t = 0; t < 1; t += step) {
      Point iPoint = mBezier.getPoint(t);
      if (t == 0) {
        iPoint.width = mCurPoint.width;
        // A curve point at the origin is replaced by the up point's position.
        if (iPoint.x == 0 && iPoint.y == 0) {
          iPoint.x = mCurPoint.x;
          iPoint.y = mCurPoint.y;
        }
      } else {
        // Width grows as t shrinks, e.g. t = 0.5 doubles it, kept within the pen's width range.
        setWidth(iPoint, (float) (mCurPoint.width / t));
      }
      mHWPointList.add(iPoint);
    }

    mBezier.end();

    draw(drawObject);
  }

  @Override
  protected void doNeetToDo(Canvas drawObject, Point pointNew, Paint paintParam) {
    // In erase mode, each new point gets a circle whose diameter is the eraser width; otherwise a
    // line from the previous point uses that previous point's width.
    if (isEraseMode) {
      paintParam.setStrokeWidth(eraserWidth);
      drawObject.drawCircle(pointNew.x, pointNew.y, eraserWidth / 2, paintParam);
    } else {
      paintParam.setStrokeWidth(mCurPoint.width);
      drawObject.drawLine(mCurPoint.x, mCurPoint.y, pointNew.x, pointNew.y, paintParam);

    }
  }

  @Override
  protected void moveNeetToDo(double penWidth) {
    int count = (int) penWidth / PaintingConstant.maxUndoCount + 1;
    double step = 1.0 / count;
    for (double t = 0.0; t < 1.0; t += step) {
      Point iPoint = mBezier.getPoint(t);
      mHWPointList.add(iPoint);
    }
  }

  @Override
  protected void setWidth(Point point, float lineWidth) {
    // In erase mode the requested width is ignored. Otherwise it is clamped to between 0.1 and 0.8
    // times pen size times scale, e.g. pen size 10 at scale 1 limits widths to 1 through 8, so 12
    // becomes 8.
    if (isEraseMode) {
      point.setWidth(eraserWidth);
    } else {
      float min = LinePathSprite.curenPenSize * mScale * 0.1f;
      float max = LinePathSprite.curenPenSize * mScale * 0.8f;
      if (lineWidth < min) {
        point.setWidth(min);
      } else {
        if (lineWidth > max) {
          point.setWidth(max);
        } else {
          point.setWidth(lineWidth);
        }
      }

    }
  }

  @Override
  protected void drawNeetToDo(Canvas drawObject) {

    if (inRealTimeMode) {
      // Restores mCurPoint to the last point already drawn so the first new segment joins on
      // without a gap.
      if (this.previousDrawPointIndex != 0) {
        mCurPoint = mHWPointList.get(previousDrawPointIndex - 1);
      }

      for (int i = this.previousDrawPointIndex; i < mHWPointList.size(); i++) {
        Point point = mHWPointList.get(i);
        this.drawToPoint(drawObject, point, this.mPaint);
        mCurPoint = point;
      }

      // Saves how far drawing has reached, so the next real-time call draws only points added
      // since.
      this.previousDrawPointIndex = mHWPointList.size();
    } else {
      // A full redraw starts at the second point; each segment runs from whatever mCurPoint holds
      // to the next point.
      for (int i = 1; i < mHWPointList.size(); i++) {
        Point point = mHWPointList.get(i);
        this.drawToPoint(drawObject, point, this.mPaint);
        mCurPoint = point;
      }
    }

  }

  public void setEraseMode() {
    isEraseMode = true;
  }

  public void setEraserWidth(float eraseWidth) {
    eraserWidth = eraseWidth;
  }

  public void setScaleRatio(float scaleRatio) {
    this.scaleRatio = scaleRatio;
  }

}
