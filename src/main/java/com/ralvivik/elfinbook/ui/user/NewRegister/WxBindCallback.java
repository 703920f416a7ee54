/*
 * Wraps a WxBindFragment as a two-string Kotlin callback. WxBindFragment.sendSmsCode passes it to
 * sendSmsForJava, and each invoke forwards the result to onBindResult.
 */
package com.ralvivik.elfinbook.ui.user.NewRegister;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class WxBindCallback implements Function2<String, String, Unit> {
    public final WxBindFragment fragment;

    public WxBindCallback(WxBindFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final Unit invoke(String t, String u) {
        fragment.onBindResult(t, u);
        return null;
    }
}
