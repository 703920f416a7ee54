/*
 * Adapts a Kotlin two-string callback for Java callers. Each invoke passes both strings, along
 * with the activity captured at construction, to RegisterFragment.onSendCodeCallback and returns
 * null as the Unit result.
 */
package com.ralvivik.elfinbook.ui.user.NewRegister;

import com.ralvivik.elfinbook.ui.base.BaseActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class BaseActivityCallback implements Function2<String, String, Unit> {
    public final RegisterFragment fragment;
    public final BaseActivity activity;

    public BaseActivityCallback(RegisterFragment fragment, BaseActivity activity) {
        this.fragment = fragment;
        this.activity = activity;
    }

    @Override
    public final Unit invoke(String t, String u) {
        fragment.onSendCodeCallback(activity, t, u);
        return null;
    }
}
