package com.ralvivik.elfinbook.tools;

import android.os.CountDownTimer;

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

    @Override
    public void onTick(long millisUntilFinished) {
        onTick2(millisUntilFinished);
    }

    public abstract void onTick2(long millisUntilFinished);
}
