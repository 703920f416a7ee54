/*
 * Adapts DocumentListActivity.onScanAction into a Kotlin no-argument function that a caller can
 * store and run later; each invoke makes the call and returns null.
 */
package com.ralvivik.elfinbook.ui.filemanage;

import kotlin.jvm.functions.Function0;

public final class DocumentListActivityScanActionInvoker implements Function0
{
    public final DocumentListActivity activity;

    public DocumentListActivityScanActionInvoker(final DocumentListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        this.activity.onScanAction();
        return null;
    }
}
