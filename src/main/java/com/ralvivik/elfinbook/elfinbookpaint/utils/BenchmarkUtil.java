/*
 * Measures the wall-clock time between start and stop on one instance and logs the label with the
 * elapsed milliseconds through LogUtils. A startTime of zero means idle, so start is ignored while
 * a measurement runs, and either stop method ends it and returns to idle.
 */
package com.ralvivik.elfinbook.elfinbookpaint.utils;

public class BenchmarkUtil {

    private String label = "";

    private long startTime;

    /**
     * 开始计时
     */
    public void start(String label) {
        if (startTime != 0) {
            return;
        }
        this.label = "BenchmarkUtil: " + label;
        startTime = System.currentTimeMillis();
    }

    public void stop() {
        if (startTime == 0) {
            return;
        }
        LogUtils.logWithTag("BenchmarkUtil: ", this.label + "  耗时: " + (System.currentTimeMillis() - startTime) +
                " ms");
        startTime = 0;
    }

    /**
     * 当耗时超过指定时间才输出 log
     */
    public void stopIfSlower(long milliseconds) {
        if (startTime == 0) {
            return;
        }
        long elapsed = System.currentTimeMillis() - startTime;
        // Reset before the threshold check so that a run faster than the limit still ends the
        // measurement.
        startTime = 0;
        if (elapsed >= milliseconds) {
            LogUtils.logWithTag("BenchmarkUtil: ", this.label + "  耗时: " + elapsed + " ms");
        }
    }
}
