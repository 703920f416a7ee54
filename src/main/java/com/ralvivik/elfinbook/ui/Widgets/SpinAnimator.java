/*
 * Starts endless rotation animations on views and keeps weak references to them so that cancelAll
 * can stop every one still running.
 */
package com.ralvivik.elfinbook.ui.Widgets;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.LinearInterpolator;

import androidx.core.view.ViewPropertyAnimatorListener;
import androidx.interpolator.view.animation.LinearOutSlowInInterpolator;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SpinAnimator {

    public final static LinearOutSlowInInterpolator sharedHelper = new LinearOutSlowInInterpolator();
    /**
     * Weak references let finished animators be collected; entries are only ever added, and
     * cancelAll skips cleared ones.
     */
    public static final List<WeakReference<ObjectAnimator>> runningAnimators = new ArrayList<>();


    public static void startRotation(View view, ViewPropertyAnimatorListener callback){
        // One pass from 0 to 359 degrees per 1000 ms, repeated with a linear interpolator so speed
        // stays constant across repeats.
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "rotation", 0f,359f);
        runningAnimators.add(new WeakReference<ObjectAnimator>(animator));

        // AlphaAnimation.INFINITE is -1, the same value ObjectAnimator treats as repeat forever.
        animator.setRepeatCount(AlphaAnimation.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.setDuration(1000);
        if (callback != null) {
            // Relays start, end and cancel to the ViewPropertyAnimatorListener with the rotated
            // view; with infinite repeats the end callback only comes after a cancel.
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    callback.onAnimationStart(view);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    callback.onAnimationEnd(view);
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    callback.onAnimationCancel(view);
                }
            });
        }
        animator.start();
    }

    public static void cancelAll() {
        for (Iterator<WeakReference<ObjectAnimator>> it = SpinAnimator.runningAnimators.iterator(); it.hasNext(); ) {
            ObjectAnimator objectAnimator =
                    it.next().get();
            // Animators already stopped are left alone.
            if (objectAnimator != null && objectAnimator.isRunning()) {
                objectAnimator.cancel();
            }
        }
    }
}
