/*
 * Adapts DocumentListActivity.onCameraDenied into a Kotlin no-argument function, so a Kotlin
 * caller can hold the call and run it later; invoke always returns null.
 */
package com.ralvivik.elfinbook.ui.filemanage;

import kotlin.jvm.functions.Function0;

public final class DocumentListActivityCameraDeniedInvoker implements Function0
{
    public final DocumentListActivity activity;

    public DocumentListActivityCameraDeniedInvoker(final DocumentListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        this.activity.onCameraDenied();
        return null;
    }
}
