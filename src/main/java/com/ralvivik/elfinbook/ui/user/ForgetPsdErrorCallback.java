/*
 * Kotlin two-argument function holding a String given at construction. When invoked, it passes
 * that String and the arguments, cast to Pair and AppException, to
 * ForgetPsdActivity.onVerifyCallback, and returns null.
 */
package com.ralvivik.elfinbook.ui.user;

import com.ralvivik.elfinbook.network.glide.AppException;

import kotlin.Pair;
import kotlin.jvm.functions.Function2;

public final class ForgetPsdErrorCallback implements Function2 {
    public final ForgetPsdActivity activity;
    public final String value;

    public ForgetPsdErrorCallback(ForgetPsdActivity activity, String str) {
        this.activity = activity;
        this.value = str;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        this.activity.onVerifyCallback(this.value, (Pair) obj, (AppException) obj2);
        return null;
    }
}
