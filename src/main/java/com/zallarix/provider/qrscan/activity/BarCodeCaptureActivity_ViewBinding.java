/*
 * Connects BarCodeCaptureActivity's annotated fields and click method to views found in the given
 * root view. The constructor fails through Utils if any required view is missing; unbind reverses
 * the work and can run only once.
 */
package com.zallarix.provider.qrscan.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralvivik.elfinbook.R;

public class BarCodeCaptureActivity_ViewBinding implements Unbinder {
    private BarCodeCaptureActivity target;

    private View backView;

    public BarCodeCaptureActivity_ViewBinding(final BarCodeCaptureActivity target, View source) {
        this.target = target;

        View view;
        target.guideImageView = Utils.findRequiredViewAsType(source, R.id.normal_toolbar_add, "field 'guideImageView'", ImageView.class);
        target.tooBarWrapper = Utils.findRequiredViewAsType(source, R.id.toolbar_wrapper, "field 'tooBarWrapper'", LinearLayout.class);
        target.skip = Utils.findRequiredViewAsType(source, R.id.normal_toolbar_right_txt, "field 'skip'", TextView.class);
        view = Utils.findRequiredView(source, R.id.normal_toolbar_left, "method 'back'");
        backView = view;
        // The debouncing listener drops clicks that arrive too quickly after one another, so a
        // double tap calls back() once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.back();
            }
        });
    }

    @Override
    public void unbind() {
        BarCodeCaptureActivity target = this.target;
        // Clearing target marks the binding as used, so a second unbind throws instead of clearing
        // fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.guideImageView = null;
        target.tooBarWrapper = null;
        target.skip = null;

        // Removes the listener so the toolbar view no longer refers back to the activity.
        backView.setOnClickListener(null);
        backView = null;
    }
}
