/*
 * Plain holder for a pen type and three color and width pairs; the third pair defaults to a
 * translucent color at width 30.
 */
package com.ralvivik.elfinbook.elfinbookpaint.customView;

import android.graphics.Color;

/**
 *  画笔的类
*   记录画笔的种类，颜色，以及粗细
* */
public class PenStyle {
    public int mode = 0;
    public int firstColor = Color.rgb(0, 0, 0);
    public float firstWidth = 2;
    public int secondColor = Color.rgb(0, 0, 0);
    public float secondWidth = 2;
    public int thirdColor = Color.argb(0x9a,0xc7,0xfa,0x33);
    public float thirdWidth = 30;

    public PenStyle() {}
}
