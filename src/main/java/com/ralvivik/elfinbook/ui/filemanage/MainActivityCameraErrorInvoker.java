/*
 * Wraps MainActivity.showCameraError as a Kotlin no-argument function, so a Kotlin caller can
 * trigger the error display later; invoke always returns null.
 */
package com.ralvivik.elfinbook.ui.filemanage;

import kotlin.jvm.functions.Function0;

public final class MainActivityCameraErrorInvoker implements Function0
{
    public final MainActivity activity;

    public MainActivityCameraErrorInvoker(final MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        this.activity.showCameraError();
        return null;
    }
}
