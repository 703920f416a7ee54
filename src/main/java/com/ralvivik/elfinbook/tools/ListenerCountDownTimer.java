/*
 * Adapts CountDownTimer to a listener. Each tick goes to onTick2 with the remaining milliseconds,
 * and the end goes to onFinish. With a null listener both callbacks do nothing.
 */
package com.ralvivik.elfinbook.tools;

import android.os.CountDownTimer;

/**
 * 用来回调CountDownTimer的监听事件，实现自定义秒数后的操作
 */

public class ListenerCountDownTimer extends CountDownTimer {

    private CountDownListener listener;

    public interface CountDownListener {
        //间隔变化
        void onTick2(long millisUntilFinished);

        //倒计时完成
        void onFinish();
    }

    /**
     * Counting begins only when start() is called on this timer.
     */
    public ListenerCountDownTimer(CountDownListener l, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.listener = l;
    }

    @Override
    public void onFinish() {
        if (listener != null) {
            listener.onFinish();
        }
    }

    @Override
    public void onTick(long millisUntilFinished) {
        if (listener != null) {
            listener.onTick2(millisUntilFinished);
        }

    }

}
