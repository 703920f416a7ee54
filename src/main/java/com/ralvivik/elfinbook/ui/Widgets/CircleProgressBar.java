/*
 * Circular progress indicator built on ProgressBar that paints itself instead of using the
 * framework drawable. The two-argument constructor first disables indeterminate mode through
 * reflection, then reads XML attributes into fields, then builds paints from those fields.
 * onSizeChanged derives the center, radius and arc rectangle and rebuilds the gradient shader.
 * onDraw then paints an optional filled center, the progress in one of three styles (ticks, arc or
 * pie) and a centered percentage text. Setting the error flag zeroes the progress, swaps the text
 * for a retry prompt and makes a tap inside the circle's bounding square call the
 * ReUploadListener.
 */
package com.ralvivik.elfinbook.ui.Widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Cap;
import android.graphics.Paint.Style;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Shader.TileMode;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ProgressBar;

import com.ralvivik.elfinbook.StyleableRes;

import java.lang.reflect.Field;

public class CircleProgressBar extends ProgressBar {

    /**
     * 样式
     */
    private int style;

    /**
     * Shader 模式
     */
    private int shader;

    /**
     * 饼图（填充）样式
     */
    private static final int FILL = 1;
    /**
     * 默认的线条样式
     */
    private static final int STROKE = 0;
    /**
     * 半径
     */
    private float radius;

    /**
     * 线的长度
     */
    private float lineWidth;

    /**
     * 是否在中心绘制进度文本
     */
    private boolean showText;

    /**
     * 中心X坐标
     */
    private float centerX;

    /**
     * 中心Y坐标
     */
    private float centerY;

    /**
     * 初始角度
     */
    private float initialAngle = -90.0f;

    /**
     * 最大角度
     */
    private float maxAngle = 360.0f;

    /**
     * 线的数量
     */
    private int lineCount;

    /**
     * 进度条绘制区域
     */
    private final RectF rectf = new RectF();
    /**
     * Reused on each draw to measure the progress text, so drawing allocates no Rect.
     */
    private final Rect textBounds = new Rect();
    /**
     * Holds the measured bounds of the "%" sign or of the error prompt, depending on the branch
     * drawProgressText takes.
     */
    private final Rect textHeightBounds = new Rect();

    /**
     * Format of progress string. It can contain "%d" occurrences,
     * which will be replaced with current progress value, to change text appearance.
     */
    private String progressTextFormatPattern;


    /**
     * 画笔
     */
    private Paint progressPaint;
    /**
     * Paints the unfilled part of the track in progressBackgroundColor. It shares style, stroke
     * width and cap with progressPaint so both layers line up.
     */
    private Paint backgroundPaint;
    /**
     * Fills the center disc with backgroundColor.
     */
    private Paint centerPaint;
    private Paint textPaint;
    /**
     * Shared by the "%" sign and the error prompt. Its size and color are set again on every draw,
     * so values left over from the other branch do not carry over.
     */
    private Paint errorPaint;

    /**
     * Line cap of progress
     */
    private Paint.Cap cap;
    /**
     * 进度条宽度
     */
    private float progressStrokeWidth;
    /**
     * 进度条颜色
     */
    private int progressStartColor;
    /**
     * When this equals progressStartColor, updateShader uses a solid color and no gradient.
     */
    private int progressEndColor;
    /**
     * 进度文本颜色
     */
    private int progressTextColor;
    /**
     * 进度条背景色
     */
    private int progressBackgroundColor;
    /**
     * 背景色
     */
    private int backgroundColor;
    /**
     * 文本字体大小
     */
    private float progressTextSize;
    /**
     * 重新发送监听
     */
    private ReUploadListener reUploadListener;

    /**
     * User's touchDown point X
     */
    private float touchDownX;
    /**
     * User's touchDown point Y
     */
    private float touchDownY;
    /**
     * current have error?
     */
    private boolean error = false;

    public CircleProgressBar(Context context) {
        // A null AttributeSet makes readAttributes fall back to the default of every attribute.
        this(context, null);
    }

    public CircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Order matters: initPaints reads style, cap, stroke width and colors, which only
        // readAttributes sets.
        disableIndeterminate();
        readAttributes(context, attrs);
        initPaints();
    }

    /**
     * In order to use {@link android.widget.ProgressBar#setIndeterminate} with this component
     */
    private void disableIndeterminate() {
        // Writes private ProgressBar fields by reflection: both indeterminate flags are cleared
        // and the current drawable is dropped. The fields are set one after another, so if a
        // lookup fails, the stack trace is printed and that field and every later one keep the
        // superclass's values.
        try {
            Field f;
            Class<?> superClass = ProgressBar.class;

            f = superClass.getDeclaredField("mOnlyIndeterminate");
            f.setAccessible(true);
            f.set(this, false);

            f = superClass.getDeclaredField("mIndeterminate");
            f.setAccessible(true);
            f.set(this, false);

            f = superClass.getDeclaredField("mCurrentDrawable");
            f.setAccessible(true);
            f.set(this, null);

        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * Check that point is inside the circle line of progress
     *
     * @param x Point X coordinate
     * @param y Point Y coordinate
     * @return true if point inside circle line of progress
     */
    private boolean isTouchInside(float x, float y) {
        // Tests the square of side 2 * radius around the center, not the ring itself. The
        // comparisons are strict, so points exactly on an edge count as outside.
        return (x < centerX + radius && x > centerX - radius)
            && (y < centerY + radius && y > centerY - radius);
    }

    private int dpToPx(Context context, float dp) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adds 0.5 so the cast rounds to nearest. For example, 11 dp at density 2.75 gives 30.25 +
        // 0.5 = 30.75, which becomes 30 px.
        return (int) (dp * scale + 0.5f);
    }

    /**
     * 画进度条中心的圆
     */
    private void drawCenter(Canvas canvas) {
        // Color.TRANSPARENT is 0, the same as the attribute default. So no center disc is drawn
        // until a color is given in XML or through setBackgroundColor.
        if (backgroundColor != Color.TRANSPARENT) {
            canvas.drawCircle(centerX, centerY, this.radius, centerPaint);
        }
    }

    /**
     * 画当前style的进度条
     */
    private void drawStyle(Canvas canvas) {
        // STROKE (0) and any other unmatched value fall through to the tick style.
        switch (style) {
            case FILL:
                drawPie(canvas);
                break;
            case 2: // common stroke like android ProgressBar
                drawArc(canvas);
                break;
            default: // default stroke style
                drawLines(canvas);
                break;
        }
    }

    private void drawLines(Canvas canvas) {
        // Even angular spacing: the default 45 lines are 8 degrees apart. A lineCount of 0 skips
        // the loop.
        float angleIncrement = (float) (Math.PI * 2 / lineCount);
        float currentRadian;
        // The inner end of each tick, so each tick runs radially from radius - lineWidth out to
        // radius.
        float lineBottomY = radius - lineWidth;
        float currentRadiusX;
        float currentRadiusY;
        float currentRadiusBottomX;
        float currentRadiusBottomY;
        // The number of highlighted ticks is truncated. With 45 lines and progress 50 of 100, 22.5
        // becomes 22.
        int lineCountProgress = (int) (lineCount * ((float)getProgress() / getMax()));

        for (int i = 0; i < lineCount; i++) {
            currentRadian = i * angleIncrement;
            // Angle 0 points straight up (sin 0 = 0, -cos 0 = -1), and increasing i moves
            // clockwise on screen, so the progress ticks fill clockwise from 12 o'clock.
            currentRadiusX = centerX + (float) Math.sin(currentRadian) * lineBottomY;
            currentRadiusY = centerY - (float) Math.cos(currentRadian) * lineBottomY;
            currentRadiusBottomX = centerX + (float) Math.sin(currentRadian) * radius;
            currentRadiusBottomY = centerY - (float) Math.cos(currentRadian) * radius;
            if (i < lineCountProgress) {
                // 画进度的线
                canvas.drawLine(currentRadiusX, currentRadiusY, currentRadiusBottomX, currentRadiusBottomY, progressPaint);
            } else {
                // 画背景色的线
                canvas.drawLine(currentRadiusX, currentRadiusY, currentRadiusBottomX, currentRadiusBottomY, backgroundPaint);
            }
        }
    }

    private void drawProgressText(Canvas canvas) {
        if (!showText) {
            return;
        }
        if (!error) {
            // Every format specifier in the pattern receives the progress int. The default "%d"
            // with progress 42 gives "42".
            String text = String.format(progressTextFormatPattern, getProgress());
            textPaint.setTextSize(progressTextSize);
            textPaint.setColor(progressTextColor);
            textPaint.getTextBounds(text, 0, text.length(), textBounds);
            // With center alignment, adding half the measured height to centerY puts the text's
            // middle near the view's center.
            canvas.drawText(text, centerX, centerY + textBounds.height() / 2, textPaint);
            errorPaint.setTextSize(26f);
            errorPaint.setColor(0xFF424242);
            errorPaint.getTextBounds("%", 0, 1, textHeightBounds);
            // The "%" is drawn at a fixed 26 px, offset right of center by two thirds of the
            // number's width plus 10 px. Because the number is centered, its right edge is at half
            // its width, so this lands just past the number.
            canvas.drawText("%", centerX + textBounds.width() * 2 / 3 + 10, centerY + textBounds.height() * 2 / 5, errorPaint);
        } else {
            // In the error state, the two prompt strings are stacked around centerY using the
            // height measured for the first one.
            errorPaint.setColor(0xFF11DDBE);
            errorPaint.setTextSize(dpToPx(getContext(), 18));
            errorPaint.getTextBounds("点击", 0, 2, textHeightBounds);
            canvas.drawText("点击", centerX, centerY - textHeightBounds.height() / 2, errorPaint);
            canvas.drawText("重新发送" , centerX, centerY + textHeightBounds.height() + 10, errorPaint);
        }
    }

    /**
     * 画弧形进度条
     */
    private void drawArc(Canvas canvas) {
        // The full 360-degree track is drawn first, and the progress arc is painted over it. Both
        // start at -90, which is 12 o'clock in Android's clockwise-from-3-o'clock convention.
        canvas.drawArc(rectf, initialAngle, 360, false, backgroundPaint);
        // The sweep is proportional to progress: 25 of 100 with maxAngle 360 gives a 90-degree
        // arc.
        canvas.drawArc(rectf, initialAngle, maxAngle * (float) getProgress() / (float) getMax(), false, progressPaint);
    }

    /**
     * 画饼图进度条
     */
    private void drawPie(Canvas canvas) {
        canvas.drawArc(rectf, initialAngle, 360, false, backgroundPaint);
        // useCenter true closes the progress arc through the center, which makes a wedge.
        canvas.drawArc(rectf, initialAngle, maxAngle * (float) getProgress() / (float) getMax(), true, progressPaint);
    }

    /**
     * 读取在xml中设置的属性
     */
    private void readAttributes(Context context, AttributeSet attrs) {
        // The attributes are read by position in StyleableRes.CircleProgressBar. Each literal
        // index must stay in step with that array's order.
        TypedArray a = context.obtainStyledAttributes(attrs, StyleableRes.CircleProgressBar);

        backgroundColor = a.getColor(0, 0);
        showText = a.getBoolean(1, true);
        lineCount = a.getInt(2, 45);
        progressTextFormatPattern = a.hasValue(11)
                ? a.getString(11)
                : "%d";
        style = a.getInt(13, STROKE);
        shader = a.getInt(6, 0);
        // The attribute value is used as an ordinal of Paint.Cap. A value outside the enum's range
        // throws ArrayIndexOutOfBoundsException.
        cap = a.hasValue(8)
                ? Paint.Cap.values()[a.getInt(8, 0)]
                : Paint.Cap.BUTT;

        // Dimension defaults are converted from dp with dpToPx, so every size field holds pixels.
        lineWidth = a.getDimensionPixelSize(3, dpToPx(getContext(), 4));
        progressTextSize = a.getDimensionPixelSize(12, dpToPx(getContext(), 11));
        progressStrokeWidth = a.getDimensionPixelSize(9, dpToPx(getContext(), 1));

        progressStartColor = a.getColor(7, Color.parseColor("#fff2a670"));
        progressEndColor = a.getColor(5, Color.parseColor("#fff2a670"));
        progressTextColor = a.getColor(10, Color.parseColor("#fff2a670"));
        progressBackgroundColor = a.getColor(4, Color.parseColor("#ffe3e3e5"));

        // The TypedArray must not be used after recycle, so every read comes before it.
        a.recycle();
    }

    /**
     * Init paints for drawing
     */
    private void initPaints() {
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextAlign(Align.CENTER);
        // drawProgressText sets the size and color again before each draw, so these values only
        // matter until the first draw.
        textPaint.setTextSize(progressTextSize);

        errorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        errorPaint.setTextAlign(Align.CENTER);

        progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // FILL draws solid shapes for the pie. Every other style strokes outlines using
        // progressStrokeWidth.
        progressPaint.setStyle(style == FILL ? Style.FILL : Style.STROKE);
        progressPaint.setStrokeWidth(progressStrokeWidth);
        progressPaint.setColor(progressStartColor);
        progressPaint.setStrokeCap(cap);

        backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        backgroundPaint.setStyle(style == FILL ? Style.FILL : Style.STROKE);
        backgroundPaint.setStrokeWidth(progressStrokeWidth);
        backgroundPaint.setColor(progressBackgroundColor);
        backgroundPaint.setStrokeCap(cap);

        centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        centerPaint.setStyle(Style.FILL);
        centerPaint.setColor(backgroundColor);
    }

    /**
     * Reads centerX, centerY, radius and rectf, so its result is only meaningful once
     * onSizeChanged has set them. onSizeChanged calls it again for that reason.
     */
    private void updateShader() {
        boolean translateMidAngleDPosition;
        float sweepRotation;
        if (progressStartColor != progressEndColor) {
            Shader shader = null;
            // The local variable shadows the field, so this switch reads the field through
            // this.shader.
            switch (this.shader) {
                case 1:
                    shader = new RadialGradient(
                            centerX,
                            centerY,
                            radius,
                            progressStartColor,
                            progressEndColor,
                            TileMode.CLAMP
                    );
                    break;
                case 2:
                    // The stroke width converted to an angle in radians: stroke 6 and radius 100
                    // give 6 / π * 2 / 100 ≈ 0.0382 rad, about 2.19 degrees.
                    final float circleSize = (float) (progressStrokeWidth / Math.PI * 2.0 / radius);
                    // 弧形样式且线帽为BUTT时起始角度不偏移，其余情况按线帽宽度偏移
                    translateMidAngleDPosition = cap != Cap.BUTT || style != 2;
                    sweepRotation = (float) (initialAngle - (translateMidAngleDPosition ? Math.toDegrees(circleSize) : 0.0f));
                    shader = new SweepGradient(
                            centerX,
                            centerY,
                            new int[]{progressStartColor, progressEndColor},
                            new float[]{0, 1}
                    );
                    Matrix matrix = new Matrix();
                    // A SweepGradient starts at 3 o'clock, so rotating it about the center moves
                    // the color seam to sweepRotation.
                    matrix.postRotate(sweepRotation, centerX, centerY);
                    shader.setLocalMatrix(matrix);
                    break;
                case 0:
                    // A vertical gradient from the rectangle's top to its bottom, at a constant x.
                    shader = new LinearGradient(
                            rectf.left,
                            rectf.top,
                            rectf.left,
                            rectf.bottom,
                            progressStartColor,
                            progressEndColor,
                            TileMode.CLAMP
                    );
                    break;
            }

            // A mode value other than 0, 1 or 2 leaves shader null, which clears any gradient and
            // keeps the paint's current color.
            progressPaint.setShader(shader);
        } else {
            progressPaint.setShader(null);
            progressPaint.setColor(progressStartColor);
        }

    }

    /* _________________________________________________ */
    /* ___________________ Drawing ___________________ */
    /* ______________________________________________ */

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        // Drawn back to front: center disc, then progress, then text on top. super.onDraw is not
        // called, so ProgressBar's own drawable is not painted.
        drawCenter(canvas);
        drawStyle(canvas);
        drawProgressText(canvas);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Integer division happens before widening to float. For a 200 x 300 view the center is
        // (100, 150) and the radius is min(100, 150) = 100.
        centerX = w / 2;
        centerY = h / 2;
        radius = Math.min(centerX, centerY);

        rectf.top = centerY - radius;                      // top
        rectf.bottom = centerY + radius;                   // bottom

        rectf.left = centerX - radius;                     // left
        rectf.right = centerX + radius;                    // right

        // Runs before the inset, so the linear gradient spans the full square (0..200 x 50..250 in
        // the example).
        updateShader();
        // Half the stroke is trimmed on each side so the stroked arc stays inside the view. With
        // stroke 4 the rectangle becomes 2..198 x 52..248.
        rectf.inset(progressStrokeWidth / 2, progressStrokeWidth / 2);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches only act in the error state. The down point is remembered so that the later up
        // event can be checked against it.
        if (error) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    touchDownX = event.getX();
                    touchDownY = event.getY();
                    break;
                case MotionEvent.ACTION_UP:
                    // Both the press point and the release point must fall inside the square, so a
                    // drag that starts or ends outside it does not trigger the listener.
                    if (isTouchInside(touchDownX, touchDownY) && isTouchInside(event.getX(), event.getY())) {
                        if (reUploadListener != null) {
                            reUploadListener.onReUpload();
                        }
                    }
                    break;
            }
        }
        // Every event is consumed in every state, so the view keeps receiving the rest of each
        // gesture.
        return true;
    }


    /* _______________________________________________________ */
    /* ___________________ Getters/Setters ___________________ */
    /* _____________________________________________________ */

    public int getStyle() {
        return style;
    }

    public int getShader() {
        return shader;
    }

    public void setShader(int shader) {
        this.shader = shader;
        updateShader();
        invalidate();
    }

    public Cap getCap() {
        return cap;
    }

    public void setCap(Cap cap) {
        this.cap = cap;
        progressPaint.setStrokeCap(cap);
        backgroundPaint.setStrokeCap(cap);
        invalidate();
    }

    public void setError(boolean error) {
        this.error = error;
        // Progress is reset to 0 both when entering and when leaving the error state.
        setProgress(0);
        invalidate();
    }

    public void setStyle(int style) {
        this.style = style;
        progressPaint.setStyle(this.style == FILL ? Style.FILL : Style.STROKE);
        backgroundPaint.setStyle(this.style == FILL ? Style.FILL : Style.STROKE);
        invalidate();
    }

    public float getLineWidth() {
        return lineWidth;
    }

    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
        invalidate();
    }

    public int getLineCount() {
        return lineCount;
    }

    public void setLineCount(int lineCount) {
        this.lineCount = lineCount;
        invalidate();
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    @Override
    public void setBackgroundColor(int backgroundColor) {
        // super is not called: only the center disc's color changes, and the view's own background
        // is left as it was.
        this.backgroundColor = backgroundColor;
        centerPaint.setColor(backgroundColor);
        invalidate();
    }

    public float getProgressStrokeWidth() {
        return progressStrokeWidth;
    }

    public void setProgressStrokeWidth(float progressStrokeWidth) {
        this.progressStrokeWidth = progressStrokeWidth;
        progressPaint.setStrokeWidth(progressStrokeWidth);
        backgroundPaint.setStrokeWidth(progressStrokeWidth);
        // The arc rectangle is rebuilt from the current center and radius before the new inset.
        // Insetting the old rectangle again would shrink it cumulatively.
        rectf.set(centerX - radius, centerY - radius, centerX + radius, centerY + radius);
        rectf.inset(progressStrokeWidth / 2, progressStrokeWidth / 2);
        invalidate();
    }

    public int getProgressStartColor() {
        return progressStartColor;
    }

    public void setProgressStartColor(int progressStartColor) {
        this.progressStartColor = progressStartColor;
        updateShader();
        invalidate();
    }

    public int getProgressEndColor() {
        return progressEndColor;
    }

    public void setProgressEndColor(int progressEndColor) {
        this.progressEndColor = progressEndColor;
        updateShader();
        invalidate();
    }

    public float getProgressTextSize() {
        return progressTextSize;
    }

    public void setProgressTextSize(float progressTextSize) {
        this.progressTextSize = progressTextSize;
        invalidate();
    }

    public int getProgressTextColor() {
        return progressTextColor;
    }

    public void setProgressTextColor(int progressTextColor) {
        this.progressTextColor = progressTextColor;
        invalidate();
    }

    public int getProgressBackgroundColor() {
        return progressBackgroundColor;
    }

    public void setProgressBackgroundColor(int progressBackgroundColor) {
        this.progressBackgroundColor = progressBackgroundColor;
        backgroundPaint.setColor(progressBackgroundColor);
        invalidate();
    }

    public String getProgressTextFormatPattern() {
        return progressTextFormatPattern;
    }

    public void setProgressTextFormatPattern(String progressTextFormatPattern) {
        this.progressTextFormatPattern = progressTextFormatPattern;
        invalidate();
    }

    public ReUploadListener getOnReUploadListener() {
        return reUploadListener;
    }

    public void setOnReUploadListener(ReUploadListener listener) {
        this.reUploadListener = listener;
    }

    /**
     * Listener will be called when user click on the circle line of progress
     */
    public interface ReUploadListener {
        void onReUpload();
    }
}
