/*
 * Wraps MainActivity.openScanner as a Kotlin no-argument function, fixing the index at
 * construction and passing that same index on every invoke, which returns null.
 */
package com.ralvivik.elfinbook.ui.filemanage;

import kotlin.jvm.functions.Function0;

public final class MainActivityOpenScannerInvoker implements Function0
{
    public final MainActivity activity;
    public final int index;

    public MainActivityOpenScannerInvoker(final MainActivity activity, final int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public final Object invoke() {
        this.activity.openScanner(this.index);
        return null;
    }
}
