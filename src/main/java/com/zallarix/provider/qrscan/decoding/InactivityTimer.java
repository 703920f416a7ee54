package com.zallarix.provider.qrscan.decoding;

import android.app.Activity;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Closes a capture screen left idle for five minutes, so the camera is not held forever.
 */
public final class InactivityTimer {
    private static final long INACTIVITY_DELAY_SECONDS = 5 * 60;

    private final ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "InactivityTimer");
        t.setDaemon(true);
        return t;
    });

    public InactivityTimer(Activity activity) {
        timer.schedule(() -> activity.runOnUiThread(activity::finish), INACTIVITY_DELAY_SECONDS,
                TimeUnit.SECONDS);
    }

    public void shutdown() {
        timer.shutdownNow();
    }
}
