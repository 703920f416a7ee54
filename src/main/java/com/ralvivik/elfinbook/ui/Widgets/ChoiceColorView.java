/*
 * Vertical color picker. onDraw decodes the ic_edit_shape drawable and draws it centered
 * horizontally at bitmapTop. It then stacks one circle per entry of colors down the view's center
 * line and adds a larger translucent circle over selectedPosition. A touch-down within
 * circleRadius of the center line is mapped from its y to a row index, which is stored, repainted
 * and passed to the ColorListener. The touch mapping reads the decoded bitmap's height, so it
 * relies on onDraw having run at least once.
 */
package com.ralvivik.elfinbook.ui.Widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.ralvivik.elfinbook.R;

import java.util.ArrayList;

public class ChoiceColorView extends View {

    //存储七种颜色值
    public static int colorWhite = 0xFFFFFFFF; //白色
    public static int colorPink = 0xFFE969A6; //粉色
    public static int colorYellow = 0xFFFDF139; //黄色
    public static int colorRed = 0xFFEC3C41; //红色
    public static int colorBlue = 0xFF1649EF; //蓝色
    public static int colorPurple = 0xFF8F0783; //紫色
    public static int colorBlack = 0xFF000000; //黑色

    /**
     * initPaints fills this list in a fixed order, and selectedPosition indexes into it. The
     * public static color fields are read when the list is filled, so reassigning them later only
     * affects views built afterwards.
     */
    private final ArrayList<Integer> colors = new ArrayList<>();

    //SCV 所需要使用的bitmap数据
    private Bitmap bitmap;
    private Paint fillPaint, circlePaint;
    /**
     * Used twice: as the bitmap's top offset, and in the row spacing (bitmap height minus twice
     * this value, split into seven).
     */
    private int bitmapTop = 35;

    //绘制的小圆的半径
    private int circleRadius = 30;

    //绘制选中的大圆圈的半径
    private int selectedRadius = 45;

    //回调接口
    public interface ColorListener {
        void onColorSelected(int color);
    }

    private ColorListener listener;
    /**
     * Index into colors, with the first entry selected by default. setSelectPosi stores the value
     * without a range check or repaint, so the change shows at the next draw.
     */
    private int selectedPosition = 0;

    public int getSelectPosi () {
        return selectedPosition;
    }

    public void setSelectPosi (int pos) {
        selectedPosition = pos;
    }

    public void setmListener (ColorListener listener) {
        this.listener = listener;
    }

    public ColorListener getmListener () {
        return listener;
    }

    public ChoiceColorView(Context context) {
        super(context);
        initPaints();
    }

    public ChoiceColorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public ChoiceColorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //获取ic_edit_shape资源图片数据
        bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_edit_shape);
        //把bitmap绘制为 选择颜色的竖形
        canvas.drawBitmap(bitmap , getWidth()/2 - bitmap.getWidth()/2, bitmapTop, fillPaint);
        drawColorCircles(canvas); //画七个点
    }

    private void drawColorCircles(Canvas canvas) {
        //七个圆中心的x坐标都相同，为整个view的中心
        int x = getWidth() / 2;
        for (int i = 0; i < colors.size(); i++) {
            //遍历颜色值，设置画笔颜色
            circlePaint.setColor(colors.get(i));
            //y2坐标从120开始，按 (bitmap.getHeight() - bitmapTop * 2) / 7 的间距递增
            int y2 = 120 + (bitmap.getHeight() - bitmapTop * 2) / 7 * i;
            //画七个圆
            canvas.drawCircle(x, y2, circleRadius, circlePaint);
            //对于选择的位置的圆，画大圆
            if (i == selectedPosition) {
                // Only the halo is translucent: the next iteration's setColor sets a full ARGB
                // value and so replaces this alpha.
                circlePaint.setAlpha(100);
                canvas.drawCircle(x, y2, selectedRadius, circlePaint);
            }
        }
    }

    private void initPaints() {
        colors.clear();
        colors.add(colorWhite);
        colors.add(colorPink);
        colors.add(colorYellow);
        colors.add(colorRed);
        colors.add(colorBlue);
        colors.add(colorPurple);
        colors.add(colorBlack);
        fillPaint = new Paint();
        circlePaint = new Paint();
        circlePaint.setAntiAlias(true);
        fillPaint.setAntiAlias(true);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            //得到触摸点坐标
            float x = event.getX();
            float y = event.getY();
            //x在有效值范围内吗？
            if (x >= getWidth() / 2 - circleRadius && x <= getWidth() / 2 + circleRadius) {
                // v is the touch scale. For a 490 px bitmap it is 60 + 60 * 6 = 420, so y is
                // accepted from 100 up to just under 550.
                float v = 60.0f + (bitmap.getHeight() - bitmapTop * 2) / 7 * 6;
                if (y >= 100 && y < 130.0f + v) {
                    // The y is scaled to seven rows and shifted down by one. With v = 420, y = 200
                    // gives (200 / 420) * 7 = 3.33, truncated to 3, minus 1, which is row 2.
                    int pos = (int)((y / v) * 7.0f) - 1;
                    if (pos >= 0 && pos < 7) {
                        selectedPosition = pos;
                        invalidate();
                        //得到颜色值
                        if (listener != null && selectedPosition < colors.size()) {
                            listener.onColorSelected(colors.get(selectedPosition));
                        }
                    }
                }
            }
        }
        // Every event is consumed, including touches outside the circles, so this view keeps
        // receiving the rest of each gesture.
        return true;
    }
}
