/*
 * Draws an HSV color picker: a hue ring around a square whose horizontal axis is saturation and
 * vertical axis is value, each with a thumb. onMeasure sizes the whole layout from the height
 * through layoutWheel. onDraw moves the origin to the wheel center, so all coordinates and
 * gradients here are relative to that center. A touch down picks the ring or the square by its
 * distance from the center, moves keep editing that control until up or cancel, and each change
 * sends the combined color to the listener.
 */
package com.ralvivik.elfinbook.elfinbookpaint.customView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.graphics.ColorUtils;

import com.ralvivik.elfinbook.elfinbookpaint.utils.DensityUtils;

public class CircleColorPicker extends View {
    private Paint hueRingPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint hueThumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint squarePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int defaultColor = Color.rgb(125,125,125);
    private static final double SQRT_2 = Math.sqrt(2);
    /**
     * Half the wheel size; this is the origin onDraw moves to, and touches are shifted by it to
     * get center-relative coordinates.
     */
    private int center;
    private int size;
    private int measuredHeight;
    private int innerRadius;
    private int thumbOuterRadius;
    private int thumbInnerRadius;
    private int hueRingRadius;
    private int ringWidth;
    private int ringInner;
    private int squareSize;
    /**
     * The square is centered, so squareLeft is also its top edge and squareRight its bottom edge.
     */
    private float squareLeft;
    private float squareRight;
    private float hueThumbX;         // 小圆x坐标
    private float hueThumbY;         // 小圆y坐标题
    private float hueThumbRadius;
    private float thumbX;
    private float thumbY;
    // hue渐变环
    private float[] baseHsv;
    private int[] gradientColors;
    private float hue = 0.0f;        // 色相  [0,360)
    private float saturation = 1.0f; // 饱和度 [0, 1]
    private float value = 1.0f;      // 亮度   [0, 1]
    /**
     * 36 stops spread evenly over 360°. The last stop repeats the first, so the sweep has no seam at 0°.
     */
    private int[] hueColorsHsv = new int[36];
    public int[] hueColors = new int[36];
    private LinearGradient valueGradient;
    private SweepGradient hueGradient;
    public boolean enableHueSelection = true;
    public boolean enableSquareSelection = true;
    /**
     * layoutWheel recomputes this as 2 divided by the square size in pixels, so each drawSquare
     * row is about 2 px tall.
     */
    private float stepSize = 0.005f;    //色块的粒度
    /**
     * Set on touch down and kept until up or cancel, so a drag that leaves the ring or square
     * still edits the control it started on.
     */
    private boolean draggingHue = false;
    private boolean draggingSquare = false;
    /**
     * Read during field initialization; getContext already works here because the View constructor
     * has run.
     */
    private int padding = DensityUtils.dpToPx(getContext(), 10.0f);

    public boolean sizeInitialized = false;  //用于onDraw时初始化尺寸
    public boolean needsThumbUpdate = true;

    public interface OnColorChangeListener{
        void onColorChanged(int color);
    }
    public OnColorChangeListener colorChangeListener = null;

    public CircleColorPicker(Context context) {
        super(context);
    }

    public CircleColorPicker(Context context, AttributeSet attributeSet){
        super(context, attributeSet);

    }

    private void drawHueRing(Canvas canvas){
        // Drawn as one thick stroke whose radius and width place it between innerRadius and
        // center; the sweep shader supplies the hues.
        canvas.drawCircle(0.0f, 0.0f, hueRingRadius, hueRingPaint);
    }
    public void setPointByColor(int color){
        final float[] hsl = new float[3];
        // Only the stored HSV values change: the thumbs move on the next onDraw and the listener
        // is not called. postInvalidate also works off the UI thread.
        Color.colorToHSV(color, hsl);
        hue = hsl[0];
        saturation = hsl[1];
        value = hsl[2];
        postInvalidate();
    }

    private void updateHueFromTouch(MotionEvent event) {
        float x = event.getX() - center;
        float y = event.getY() - center;
        double distance = Math.sqrt(x * x + y * y);
        // Hue is the touch angle from the positive x axis; with y pointing down it grows
        // clockwise, like the sweep gradient. Example: a touch straight below the center gives 90,
        // and one up and to the left gives -135, which becomes 225.
        double atan2 = (Math.atan2(y, x) * 180.0d) / Math.PI;
        hue = (float) (atan2 < 0.0d ? atan2 + 360.0d : atan2);
        if (colorChangeListener != null) {
            colorChangeListener.onColorChanged(hsvToColor(hue, saturation, value));
        }
        invalidate();
    }

    private void handleTouchDown(MotionEvent e){
        float x = e.getX() - center;
        float y = e.getY() - center;
        float distance = (float) Math.sqrt((x * x) + (y * y));
        // Touches outside the wheel's outer radius change nothing.
        if (distance <= center) {
            if (distance >= innerRadius) {
                draggingHue = true;
                double atan2 = (Math.atan2(y, x) * 180.0d) / Math.PI;
                hue = (float) (atan2 < 0.0d ? atan2 + 360.0d : atan2);
                if (colorChangeListener != null) {
                    colorChangeListener.onColorChanged(hsvToColor(hue, saturation, value));
                }
            } else if (distance < innerRadius) { //仅在按在色块内后执行
                // A touch inside the inner circle but outside the square is clamped to the
                // square's edge. Example with squareLeft -90 and squareSize 180: x = 45 gives
                // saturation 135/180 = 0.75, and y = -90 at the top edge gives value 1.
                if (x < squareLeft) {
                    x = squareLeft;
                }
                if (x > squareRight) {
                    x = squareRight;
                }
                if (y < squareLeft) {
                    y = squareLeft;
                }
                if (y > squareRight) {
                    y = squareRight;
                }
                draggingSquare = true;
                saturation = (x - squareLeft) / squareSize;
                value = 1.0f - ((y - squareLeft) / squareSize);
                if (colorChangeListener != null) {
                    colorChangeListener.onColorChanged(hsvToColor(hue, saturation, value));
                }
            }
            postInvalidate();
        }
    }

    private void handleSquareDrag(MotionEvent event){
        // Uses the same clamping and mapping as the square branch of handleTouchDown, applied on
        // each move.
        float x = event.getX() - center;
        float y = event.getY() - center;
        if (x < squareLeft) {
            x = squareLeft;
        }
        if (x > squareRight) {
            x = squareRight;
        }
        if (y < squareLeft) {
            y = squareLeft;
        }
        if (y > squareRight) {
            y = squareRight;
        }
        saturation = (x - squareLeft) / squareSize;
        value = 1.0f - ((y - squareLeft) / squareSize);
        if (colorChangeListener != null) {
            colorChangeListener.onColorChanged(hsvToColor(hue, saturation, value));
        }
        invalidate();
    }

    private void drawSquare(Canvas canvas){
        // Paints the square as horizontal rows, from value 1 at the top downward; each row is a
        // left-to-right saturation gradient at the current hue.
        float brightness = 1.0f;
        while (brightness > 0.0f) {
            float saturationStep = 0.0f;
            // Stop i gets saturation i/9, so the ten stops run from 0 to 1 and are spread evenly
            // because the positions array is null.
            for (int index = 0; index < 10; index++) {
                gradientColors[index] = hsvToColor(hue, saturationStep, brightness);
                saturationStep = (index + 1) / 9.0f;
            }
            valueGradient = new LinearGradient(squareLeft, 0.0f, squareRight, 0.0f, gradientColors, null, Shader.TileMode.CLAMP);
            squarePaint.setShader(valueGradient);
            // Row y goes from squareLeft at value 1 toward squareRight as the value nears 0. The
            // rows are 2 px apart and the stroke is 2 px wide, so they touch. Example: squareSize
            // 180 gives about 90 rows.
            canvas.drawLine(squareLeft, squareLeft + (squareSize * (1.0f - brightness)), squareRight, squareLeft + (squareSize * (1.0f - brightness)), squarePaint);
            brightness -= stepSize;
        }
    }

    private void layoutWheel(int wheelSize) {
        // Example for 400 px: center 200, innerRadius 148, ringWidth 26, ringInner 15, and
        // hueRingRadius 174 with stroke 52, so the ring fills 148..200. The square's half-diagonal
        // equals innerRadius minus padding; with 20 px padding that is (int)(128/√2)*2 = 180, from
        // -90 to 90.
        size = wheelSize;
        center = wheelSize / 2;
        // 色相环内半径
        innerRadius = (int) (center * 0.741);
        // 色相环的宽度
        ringWidth = (center - innerRadius) / 2;

        ringInner = ringWidth - ((int) (ringWidth * 0.45454545454545453));
        // 色块大小
        squareSize = (int) ((innerRadius - padding) / SQRT_2) * 2;

        // 色相选定按钮
        thumbOuterRadius = (int) (squareSize * 0.2247191011235955 / 2.0);
        // Example: squareSize 180 gives an outer radius of 20 and an inner radius of 12.
        thumbInnerRadius = (int) (((double) thumbOuterRadius) * 0.6d);

        baseHsv = new float[]{360.0f, 1.0f, 0.5f};
        // 35 hues spaced 360/35 apart, at full saturation and lightness 0.5 in HSL; index 35 then
        // copies index 0.
        for (int i = 0; i < 35; i++) {
            baseHsv[0] = i * 360.0f / 35.0f;
            hueColorsHsv[i] = ColorUtils.HSLToColor(baseHsv);
        }
        hueColorsHsv[35] = hueColorsHsv[0];
        for (int i = 0; i < 36; i++) {
            // Rebuilds each stop with alpha forced to 255.
            hueColors[i] = Color.argb(255, Color.red(hueColorsHsv[i]), Color.green(hueColorsHsv[i]), Color.blue(hueColorsHsv[i]));
        }
        // Centered at 0,0 because onDraw has moved the origin to the wheel center; the sweep
        // starts on the positive x axis, where hue 0 sits.
        hueGradient = new SweepGradient(0.0f, 0.0f, hueColors, null);
        hueRingPaint.setShader(hueGradient);
        hueRingPaint.setStyle(Paint.Style.STROKE);

        hueRingPaint.setStrokeWidth(center - innerRadius);
        hueRingRadius = innerRadius + ((center - innerRadius) / 2);

        // 色块的渐变
        squarePaint.setStyle(Paint.Style.FILL);
        squarePaint.setStrokeWidth(2.0f);

        // Guards against division by zero when the square has no size.
        stepSize = 2.0f / Math.max(squareSize, 1);
        // 色块边框故此
        squareLeft = -squareSize / 2;
        squareRight = squareSize / 2;
        // 色块选定按钮
        thumbY = squareLeft;
        // Top-right corner, which means saturation 1 and value 1, matching the field defaults.
        thumbX = squareRight;

        // DrawSquare的颜色池
        gradientColors = new int[10];
        // 色相选定按钮的半径
        hueThumbRadius = ringInner + ((ringWidth - ringInner) / 2.0f);
        // 真正的圆圈
        thumbPaint.setColor(Color.rgb(255,255,255));
        thumbPaint.setStyle(Paint.Style.STROKE);
        thumbPaint.setStrokeWidth((thumbOuterRadius - thumbInnerRadius)/2.0f);

        // Equals hueRingRadius, the hue-0 point on the ring.
        hueThumbX = innerRadius + ringWidth;
        hueThumbY = 0.0f;
        hueThumbPaint.setColor(Color.rgb(255, 255, 255));
        hueThumbPaint.setStyle(Paint.Style.STROKE);
        hueThumbPaint.setStrokeWidth((ringWidth - ringInner) / 2.0f);
    }


    /**
     * Clamps every input before converting; a hue of 360 or more becomes 359 instead of wrapping
     * to 0.
     */
    private int hsvToColor(float hue, float saturation, float value) {
        float[] hsv = new float[3];
        if (hue >= 360.0f) {
            hue = 359.0f;
        }else if (hue < 0.0f){
            hue = 0.0f;
        }
        if (saturation > 1.0f) {
            saturation = 1.0f;
        }else if (saturation < 0.0f){
            saturation = 0.0f;
        }
        if (value > 1.0f) {
            value = 1.0f;
        }
        else if (value < 0.0f){
            value = 0.0f;
        }
        hsv[0] = hue;
        hsv[1] = saturation;
        hsv[2] = value;
        return Color.HSVToColor(hsv);
    }
    public void updateThumbPositions() {
        // Puts the hue thumb on the ring's middle radius at the hue angle, and the square thumb at
        // saturation across and 1 - value down, the inverse of the touch mapping.
        float sinValue = (float) Math.sin(Math.toRadians(this.hue)) * this.hueRingRadius;
        this.hueThumbX = (float) Math.cos(Math.toRadians(this.hue)) * this.hueRingRadius;
        this.hueThumbY = sinValue;
        this.thumbX = (this.saturation * ((float) this.squareSize)) + this.squareLeft;
        this.thumbY = (this.squareLeft + (((float) this.squareSize) * (1.0f - this.value)));
    }
    @Override
    protected void onDraw(Canvas canvas) {
        long currentTimeMillis = System.currentTimeMillis();
        super.onDraw(canvas);
        // After layoutWheel, size equals the measured height, so the clip is a square of that
        // height.
        canvas.clipRect(0, 0, this.size, this.measuredHeight);
        canvas.translate((float) this.center, (float) this.center);

        // 1.绘制色相环
        this.drawHueRing(canvas);

        this.needsThumbUpdate = false;
        // The thumbs are recomputed on every draw, whatever needsThumbUpdate says.
        this.updateThumbPositions();

        //2. 色相滑块
        this.hueThumbPaint.setColor(Color.argb(255, 255, 255, 255));
        canvas.drawCircle(this.hueThumbX, this.hueThumbY, this.hueThumbRadius, this.hueThumbPaint);

        //3. 绘制 色块
        this.drawSquare(canvas);

        //4. 真正的圆
        this.thumbPaint.setStyle(Paint.Style.FILL);
        // Turning the thumb position back into saturation and value gives the current selection,
        // so the thumb fill shows the chosen color.
        this.thumbPaint.setColor(hsvToColor(
                this.hue,
                (this.thumbX - this.squareLeft) / ((float) this.squareSize),
                1.0f - ((this.thumbY - this.squareLeft) / ((float) this.squareSize))));

        float centerX = this.thumbX;
        float centerY = this.thumbY;
        // Midway between the inner and outer radius; for example 12 and 20 give 16.
        int valueRadius = this.thumbInnerRadius + (this.thumbOuterRadius - this.thumbInnerRadius) / 2;
        canvas.drawCircle(centerX, centerY, (float) valueRadius, this.thumbPaint);
        this.thumbPaint.setColor(Color.rgb(255,255,255));
        this.thumbPaint.setStyle(Paint.Style.STROKE);
        canvas.drawCircle(this.thumbX, this.thumbY, (float) (this.thumbInnerRadius + (this.thumbOuterRadius - this.thumbInnerRadius) / 2), this.thumbPaint);

        long currentTimeMillis2 = System.currentTimeMillis();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec){
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The layout is built from the height alone and rebuilt when the height changes. Set
        // sizeInitialized to false to rebuild it.
        measuredHeight = MeasureSpec.getSize(heightMeasureSpec);
        if (!sizeInitialized || measuredHeight != size) {
            layoutWheel(measuredHeight);
            sizeInitialized = true;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch(event.getAction()){
            case MotionEvent.ACTION_DOWN:{
                // A down is ignored while a drag is still flagged.
                if (!draggingHue && !draggingSquare){
                    handleTouchDown(event);
                }
                break;
            }
            case MotionEvent.ACTION_MOVE:{
                // 色相环 或者 色块
                if (draggingSquare){
                    handleSquareDrag(event);
                }else if (draggingHue) {
                    updateHueFromTouch(event);
                }
                break;
            }
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:{
                // 结束拖动
                draggingHue = false;
                draggingSquare = false;
                break;
            }
        }
        // Always claims the event, so the moves and the up keep arriving after the down.
        return true;
    }

    public void setOnColorChangeListener(OnColorChangeListener listener){
        colorChangeListener = listener;
    }

}
