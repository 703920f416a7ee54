/*
 * Adds angle and normalisation helpers to PointF.
 */
package com.ralvivik.elfinbook.elfinbookpaint;

import android.graphics.PointF;

/**
 * 一个2d矢量类
 */
public class Vector2D extends PointF {

    /**
     * 计算两个矢量的夹角（角度制）
     */
    public static float angleBetween(Vector2D v1, Vector2D v2) {

        // Both arguments are normalised in place. The result is angle2 minus angle1 in degrees,
        // between -360 and 360; for (1,0) then (0,1) it is 90.
        v1.normalize();
        v2.normalize();
        double angle1 = Math.atan2(v1.y, v1.x);
        double angle2 = Math.atan2(v2.y, v2.x);
        return (float) ((angle2 - angle1) * (180 / Math.PI));
    }

    //矢量归一化
    public void normalize() {

        // A zero vector gives magnitude 0, so both components become NaN.
        float magnitude = (float) Math.sqrt(x * x + y * y);
        x /= magnitude;
        y /= magnitude;
    }

}
