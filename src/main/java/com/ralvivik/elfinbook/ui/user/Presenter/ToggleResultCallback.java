/*
 * Adapts a Kotlin Function1<Boolean, Unit>: each invoke calls UserPresenter.startLogUpload with
 * the stored flag first and the received state second, and returns null in place of Unit.
 */
package com.ralvivik.elfinbook.ui.user.Presenter;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/* 把回调收到的布尔结果连同 flag 一起交给 UserPresenter */
public final class ToggleResultCallback implements Function1<Boolean, Unit> {
    public final boolean flag;
    public final UserPresenter target;

    public ToggleResultCallback(UserPresenter target, boolean flag) {
        this.target = target;
        this.flag = flag;
    }

    @Override
    public final Unit invoke(Boolean state) {
        target.startLogUpload(flag, state);
        return null;
    }
}
