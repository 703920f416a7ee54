/*
 * Color swatch: a solid circle of the current color at the view's center, with a larger
 * translucent white disc drawn over it.
 */
package com.ralvivik.elfinbook.ui.Widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class ColorTagView extends View {

    private int color;

    public int getColor() {
    	return color;
    }

    public void setColor(int color) {
    	this.color = color;
    	// The paint is updated here rather than in onDraw, so the next draw shows the new color.
    	centerPaint.setColor(color);
    	invalidate();
    }

    private int radius = 30;
    private int ringRadius = 45;

    private Paint ringPaint, centerPaint;

    public ColorTagView(Context context) {
        super(context);
        initPaints();
    }

    public ColorTagView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public ColorTagView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawCircle(getWidth() / 2, getHeight() / 2, radius, centerPaint); //画中心实心圆
        // ringPaint keeps Paint's default FILL style, so the "ring" is a filled disc of radius 45
        // laid over the 30 px center circle, which lightens it.
        ringPaint.setColor(0x40FFFFFF);
        canvas.drawCircle(getWidth() / 2, getHeight() / 2, ringRadius, ringPaint); //画环
    }

    private void initPaints() {
        ringPaint = new Paint();
        centerPaint = new Paint();
        centerPaint.setAntiAlias(true);
        ringPaint.setAntiAlias(true);
        // Starts as red, read from ChoiceColorView's static field when the view is constructed.
        centerPaint.setColor(ChoiceColorView.colorRed);
    }
}
