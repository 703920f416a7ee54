/*
 * Wraps a VerifyUserActivity as a Kotlin two-string callback. Each invoke forwards both strings to
 * handleSendCodeResult and returns null.
 */
package com.ralvivik.elfinbook.ui.user.NewRegister;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class VerifyUserCallback implements Function2<String, String, Unit> {
    public final VerifyUserActivity activity;

    public VerifyUserCallback(VerifyUserActivity activity) {
        this.activity = activity;
    }

    @Override
    public final Unit invoke(String t, String u) {
        activity.handleSendCodeResult(t, u);
        return null;
    }
}
