/*
 * Bridges a Kotlin two-argument callback to RegisterFragment. The fragment, activity and account
 * are captured at construction. Each invoke hands them, together with the received Pair and
 * AppException, to onCheckResultPosted and returns null as the Unit result.
 */
package com.ralvivik.elfinbook.ui.user.NewRegister;

import com.ralvivik.elfinbook.network.glide.AppException;
import com.ralvivik.elfinbook.ui.base.BaseActivity;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class PairErrorCallback implements Function2<Pair, AppException, Unit> {
    public final RegisterFragment fragment;
    public final BaseActivity activity;
    public final String account;

    public PairErrorCallback(RegisterFragment fragment, BaseActivity activity, String account) {
        this.fragment = fragment;
        this.activity = activity;
        this.account = account;
    }

    @Override
    public final Unit invoke(Pair t, AppException u) {
        fragment.onCheckResultPosted(activity, account, t, u);
        return null;
    }
}
