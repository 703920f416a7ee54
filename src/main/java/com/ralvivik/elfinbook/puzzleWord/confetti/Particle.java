/*
 * Mutable state of one confetti piece, advanced each frame by ConfettiDrawable and turned into a
 * drawing transform by computeMatrix.
 */
package com.ralvivik.elfinbook.puzzleWord.confetti;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.graphics.Path;

/**
 * 定义每个碎片的属性
 */
public class Particle {
    public Path path;
    public float pivotX = 0;
    public float pivotY = 0;
    public float baseScaleX = 1;
    public float scaleY = 1;
    public long startTime;
    public int color;
    public float x;
    public float y;
    public float velocityX;
    public int angle;
    public int spin;
    /**
     * 翻转动画：flipProgress 作为x轴的缩放系数在0到1之间往返变化，
     * 看起来像是碎片在翻转；flipSpeed 为变化速度。
     */
    public float flipSpeed = 0.01f;
    public float flipProgress = 1;
    public boolean flipForward = false;

    // 根据配置，对碎片进行坐标变化
    public Matrix computeMatrix(Matrix matrix, Camera camera) {
        // Reset first because the caller passes one shared Matrix. The pre-calls apply to points
        // in reverse order: scale about the pivot, rotate about the pivot, then move to (x, y).
        matrix.reset();
        matrix.preTranslate(x, y);
        matrix.preRotate(angle, pivotX, pivotY);
        matrix.preScale(this.baseScaleX * this.flipProgress, this.scaleY, this.pivotX, pivotY);

        return matrix;
    }
}
