/*
 * Wraps MainActivity.openScannerAfterDownload as a Kotlin no-argument function, so a Kotlin caller
 * can run it later; invoke always returns null.
 */
package com.ralvivik.elfinbook.ui.filemanage;

import kotlin.jvm.functions.Function0;

public final class MainActivityScannerAfterDownloadInvoker implements Function0
{
    public final MainActivity activity;

    public MainActivityScannerAfterDownloadInvoker(final MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        this.activity.openScannerAfterDownload();
        return null;
    }
}
