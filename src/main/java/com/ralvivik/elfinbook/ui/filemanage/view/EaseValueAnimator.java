/*
 * Animates one float from a start value to a target. start records the clock time, the values and
 * an easing curve, and derives a duration from the ratio of the two values. Each later update call
 * then sets the current value from elapsed time until that duration has passed. Callers poll
 * update and read getCurrentValue; the two offsets are only stored by start and handed back.
 */
package com.ralvivik.elfinbook.ui.filemanage.view;

import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;

public class EaseValueAnimator {
    private float currentValue;
    private float startValue;
    private int duration;
    private int startOffset;
    private int endOffset;
    private float targetValue;
    private long startTime;
    private Interpolator interpolator;
    /**
     * Starts true, so update returns false until start is first called.
     */
    private boolean finished = true;

    private boolean isFinished() {
        return finished;
    }

    public boolean update() {
        if (isFinished()) {
            return false;
        }
        long now = AnimationUtils.currentAnimationTimeMillis();
        long timePassed = now - startTime;
        if (timePassed < duration) {
            float t = (float) timePassed / (float) duration;
            t = interpolator.getInterpolation(t);
            // moves the value from the start value towards the target by the interpolated fraction
            currentValue = startValue + (targetValue - startValue) * t;
        } else {
            currentValue = targetValue;
            finished = true;
        }
        // Also true on the call that snaps to the target.
        return true;
    }

    public float getCurrentValue() {
        return currentValue;
    }

    public int getStartOffset() {
        return startOffset;
    }

    public int getEndOffset() {
        return endOffset;
    }

    public void start(float currentValue, float targetValue, int startOffset, int endOffset, Interpolator i) {
        this.startTime = AnimationUtils.currentAnimationTimeMillis();
        this.interpolator = i;
        this.currentValue = currentValue;
        this.startValue = currentValue;
        this.targetValue = targetValue;
        this.startOffset = startOffset;
        this.endOffset = endOffset;
        // duration grows with the ratio between both values, capped at 4
        float delta = (targetValue > currentValue) ? (targetValue / currentValue) : (currentValue / targetValue);
        if (delta > 4.f)
            delta = 4.f;
        // Example: 100 to 200 is ratio 2, and sqrt(7200) is about 84.9, so the duration is 304 ms.
        // Equal values give 280 ms and the cap gives 340 ms. When one value is zero the ratio is
        // infinite, and the cap turns it into 4.
        this.duration = (int) (Math.sqrt(900.f * 4 * delta) + 220);
        this.finished = false;
    }
}
