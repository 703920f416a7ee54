/*
 * Times one wall-clock interval at a time: start records a tag and a start time, and stop logs and
 * returns the elapsed milliseconds, then clears the timer so it can be used again.
 */
package com.ralvivik.elfinbook.tools;

import android.util.Log;

public class BenchmarkTimer {
    private String tag = "";
    private long startTime;

    public long stop() {
        // Calling stop without a running start returns 0.
        if (startTime == 0) {
            return 0;
        }
        long currTime = System.currentTimeMillis();
        Log.d("BenchmarkUtil", "[" + tag + "],  menuHeight " + (currTime - startTime) + " ms");
        long timeElapsed = currTime - startTime;
        startTime = 0;
        return timeElapsed;
    }

    public void start(String tag) {
        // A second start while the timer is running is ignored, so the first tag and start time
        // are kept.
        if (startTime != 0) {
            return;
        }

        this.tag = tag;
        startTime = System.currentTimeMillis();
    }

}
