/*
 * Adapts a Kotlin two-argument function to CheckAccountActivity.onSendCodeCallback, casting both
 * arguments to String and returning null as the function result.
 */
package com.ralvivik.elfinbook.ui.user;

import kotlin.jvm.functions.Function2;

public final class CheckAccountCallback implements Function2 {
    public final CheckAccountActivity activity;

    public CheckAccountCallback(CheckAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        this.activity.onSendCodeCallback((String) obj, (String) obj2);
        return null;
    }
}
