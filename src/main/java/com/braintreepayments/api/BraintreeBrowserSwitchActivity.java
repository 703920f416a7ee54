/*
 * Extends the browser-switch activity without changing its behavior: each overridden lifecycle or
 * key callback delegates to the superclass and wraps that call in NetworkBench tracing or
 * state-monitor calls, reported under this class's name.
 */
package com.braintreepayments.api;

import android.os.Bundle;
import android.view.KeyEvent;

import com.braintreepayments.browserswitch.BrowserSwitchActivity;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

@NBSInstrumented
public class BraintreeBrowserSwitchActivity extends BrowserSwitchActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate so the parent's setup falls inside the traced
        // interval, and the end marker follows it.
        NBSTraceEngine.startTracing(BraintreeBrowserSwitchActivity.class.getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The key press is recorded before delegating, and the superclass's return value passes
        // through unchanged, so key handling is unaffected.
        NBSActionInstrumentation.onKeyDownAction(keyCode,BraintreeBrowserSwitchActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(BraintreeBrowserSwitchActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(BraintreeBrowserSwitchActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        // Start and stop go to the shared application state monitor singleton, which uses the
        // class name to identify the activity.
        NBSApplicationStateMonitor.getInstance().activityStarted(BraintreeBrowserSwitchActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(BraintreeBrowserSwitchActivity.class.getName());
        super.onStop();
    }
}
