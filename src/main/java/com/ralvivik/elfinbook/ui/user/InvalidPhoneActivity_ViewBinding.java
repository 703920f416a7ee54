/*
 * ButterKnife-style binder that finds the toolbar back view by id and gives it a debounced
 * listener calling target.back(). unbind detaches that listener and drops both references.
 */
package com.ralvivik.elfinbook.ui.user;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralvivik.elfinbook.R;

public class InvalidPhoneActivity_ViewBinding implements Unbinder {
    
    private InvalidPhoneActivity target;
    private View backView;

    public InvalidPhoneActivity_ViewBinding(final InvalidPhoneActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView fails if the id is not in the layout; the description string names the
        // bound method in that error.
        view = Utils.findRequiredView(source, R.id.normal_toolbar_left, "method 'back'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.back();
            }
        });
    }
    
    @Override
    public void unbind() {
        // A second unbind throws, because target is already null from the first call.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target = null;

        backView.setOnClickListener(null);
        backView = null;
    }
}
