/*
 * Wraps MainActivity.onRetryClicked as a Kotlin no-argument function that a caller can store and
 * run later; invoke always returns null.
 */
package com.ralvivik.elfinbook.ui.filemanage;

import kotlin.jvm.functions.Function0;

public final class MainActivityRetryInvoker implements Function0
{
    public final MainActivity activity;

    public MainActivityRetryInvoker(final MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        this.activity.onRetryClicked();
        return null;
    }
}
