/*
 * Kotlin two-argument function that casts both arguments to String, passes them to
 * ForgetPsdActivity.handleSendResult on the held activity, and returns null.
 */
package com.ralvivik.elfinbook.ui.user;

import kotlin.jvm.functions.Function2;

public final class ForgetPsdCallback implements Function2 {
    public final ForgetPsdActivity activity;

    public ForgetPsdCallback(ForgetPsdActivity activity) {
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        this.activity.handleSendResult((String) obj, (String) obj2);
        return null;
    }
}
