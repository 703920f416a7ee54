/*
 * Connects the toolbar back view of AlterNickNameActivity to its toBack method through a debounced
 * click listener. It keeps that view so unbind can detach the listener. unbind may run only once,
 * and a second call throws IllegalStateException.
 */
package com.ralvivik.elfinbook.ui.user;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralvivik.elfinbook.R;

public class AlterNickNameActivity_ViewBinding implements Unbinder {
    private AlterNickNameActivity target;

    private View toBackView;

    public AlterNickNameActivity_ViewBinding(AlterNickNameActivity target, View source) {
        this.target = target;

        // Throws if the layout has no normal_toolbar_left view.
        View view = Utils.findRequiredView(source, R.id.normal_toolbar_left, "method 'toBack'");
        toBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.toBack();
            }
        });
    }

    @Override
    public void unbind() {
        AlterNickNameActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is cleared first, so a later unbind hits the guard above.
        this.target = null;

        toBackView.setOnClickListener(null);
        toBackView = null;
    }
}
