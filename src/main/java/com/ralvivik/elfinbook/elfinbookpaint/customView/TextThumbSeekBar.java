/*
 * Seek bar for pen width that maps progress 0 to 100 onto a width range chosen by pen type, and
 * draws the current width as bold centered text above the thumb. setProcessBySize picks the range
 * and converts a width to progress. onDraw converts progress back to a whole number with the same
 * range and positions the text using the width recorded in onMeasure.
 */
package com.ralvivik.elfinbook.elfinbookpaint.customView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatSeekBar;

import com.ralvivik.elfinbook.elfinbookpaint.DimensionIds;
import com.ralvivik.elfinbook.elfinbookpaint.utils.DensityUtils;

/**
 *  拖动条Seekbar
 *  用于设置画笔粗细
 * */
public class TextThumbSeekBar extends AppCompatSeekBar {

    // set input size of pen
    public static int largeMax = 100;
    /**
     * Width range for pen type 2; types 0 and 1 use the small range of 2 to 31.
     */
    public static int largeMin = 10;

    public static int smallMin = 2;
    public static int smallMax = 31;

    public static int minStep = 5;
    public static int stepCount = 5;
    public static int defaultValue = 50;

    private TextPaint textPaint;
    private int currentMin = smallMin;
    private int currentMax = smallMax;
    private String valueText = "2";
    private int viewWidth;
    private int thumbSize;

    public TextThumbSeekBar(Context context) {
        this(context, null);


    }

    public TextThumbSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.seekBarStyle);

    }

    public TextThumbSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        thumbSize = DensityUtils.dpToPxInt(context,36);
        textPaint = new TextPaint();
        textPaint.setColor(Color.rgb(0x22, 0x22, 0x22));
        textPaint.setTextSize(getResources().getDimensionPixelSize(DimensionIds.text_medium));
        textPaint.setTypeface(Typeface.DEFAULT_BOLD);
        //设置文字居中
        textPaint.setTextAlign(Paint.Align.CENTER);

    }

    // 根据笔类型，设置最大和最小值
    private void setPenValues(int type) {
        // Any type other than 0, 1 or 2 keeps the previous range.
        if(type == 0 || type == 1) {
            this.currentMin = smallMin;
            this.currentMax = smallMax;
        } else if(type == 2) {
            this.currentMin = largeMin;
            this.currentMax = largeMax;
        }
    }

    // 根据粗细大小，计算当前的进度
    public void setProcessBySize(int penType, float size) {
        this.setPenValues(penType);
        // Progress is the width's share of the range; for type 2 and width 55, (55 − 10) × 100 /
        // 90 gives 50. The formula assumes the default maximum progress of 100.
        setProgress((int) ((size - currentMin) * 100 / (currentMax - currentMin)));
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        //计算当前画笔粗细的值
        this.valueText = String.valueOf(getProgress() * (currentMax-currentMin) / 100 + currentMin);

        //计算文字坐标,x坐标为seekbar左边到当前thumb中心的长度，y坐标为固定值
        int offset = getThumbOffset();
        // Thumb center along the track, inset by the thumb offset on both sides and moved 3 px
        // left. With width 400, offset 20 and progress 50, this gives 360 × 0.5 + 20 − 3 = 197.
        float x = (float) (viewWidth - 2 * offset) * getProgress()/100.0f + offset - 3;
        // The baseline sits 4 px above the top padding, so the text shows only when the padding
        // leaves room for it.
        float y = getPaddingTop() - 4;
        canvas.drawText(valueText, x, y, textPaint);
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Stores the width from the spec rather than the measured width; onDraw uses it for the
        // thumb position.
        int viewWidth = View.MeasureSpec.getSize(widthMeasureSpec);
        this.viewWidth = viewWidth;
    }
}
