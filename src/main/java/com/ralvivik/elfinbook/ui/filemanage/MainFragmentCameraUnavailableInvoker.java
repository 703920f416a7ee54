/*
 * Wraps MainFragment.onCameraUnavailable as a Kotlin no-argument function that a caller can store
 * and run later; invoke always returns null.
 */
package com.ralvivik.elfinbook.ui.filemanage;

import kotlin.jvm.functions.Function0;

public final class MainFragmentCameraUnavailableInvoker implements Function0
{
    public final MainFragment fragment;

    public MainFragmentCameraUnavailableInvoker(final MainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final Object invoke() {
        this.fragment.onCameraUnavailable();
        return null;
    }
}
