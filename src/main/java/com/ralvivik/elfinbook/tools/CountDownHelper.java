package com.ralvivik.elfinbook.tools;

import android.os.CountDownTimer;
import android.os.SystemClock;

/**
 * A CountDownTimer whose ticks arrive as onTick2; used for "resend code" countdowns (60 s in
 * steps of 1 s unless other times are given).
 */
public abstract class CountDownHelper extends CountDownTimer {

    public CountDownHelper() {
        this(60_000L, 1_000L);
    }

    public CountDownHelper(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
    }

    /** Set at the first tick after start(): when this count-down ends. 0 while not running. */
    private long endTime;

    @Override
    public void onTick(long millisUntilFinished) {
        if (endTime == 0L || SystemClock.elapsedRealtime() >= endTime) {
            endTime = SystemClock.elapsedRealtime() + millisUntilFinished;
        }
        onTick2(millisUntilFinished);
    }

    /** True from the first tick until the count-down ends or stop() is called. */
    public boolean isRunning() {
        return endTime != 0L && SystemClock.elapsedRealtime() < endTime;
    }

    /** Cancels the count-down; onFinish is not called. */
    public void stop() {
        cancel();
        endTime = 0L;
    }

    public abstract void onTick2(long millisUntilFinished);
}
