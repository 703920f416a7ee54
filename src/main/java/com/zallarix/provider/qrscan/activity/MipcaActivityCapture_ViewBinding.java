/*
 * Wires MipcaActivityCapture's views from the inflated layout. The guide icon and the help text
 * are looked up as required views and stored in the activity's fields. The guide icon and the back
 * button get debounced click listeners that call userGuide and back. unbind reverses this once,
 * clearing the fields and the listeners.
 */
package com.zallarix.provider.qrscan.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralvivik.elfinbook.R;

/**
 * ButterKnife binding of MipcaActivityCapture's @BindView fields and @OnClick methods. The back
 * button's id (2131297513) is the top bar's back icon, normal_toolbar_left (pinned in public.xml).
 */
public class MipcaActivityCapture_ViewBinding implements Unbinder {
    private MipcaActivityCapture target;

    private View guideView;

    private View backView;

    @UiThread
    public MipcaActivityCapture_ViewBinding(final MipcaActivityCapture target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.normal_toolbar_add, "field 'guideImageView' and method 'userGuide'");
        target.guideImageView = Utils.castView(view, R.id.normal_toolbar_add, "field 'guideImageView'", ImageView.class);
        guideView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.userGuide();
            }
        });
        target.mTvHelp = Utils.findRequiredViewAsType(source, R.id.tv_help, "field 'mTvHelp'", TextView.class);
        // The back button is found without the required check, so a layout without this id leaves
        // backView null and the screen gets no back handler.
        backView = source.findViewById(2131297513);
        if (backView != null) {
            backView.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.back();
                }
            });
        }
    }

    @Override
    @CallSuper
    public void unbind() {
        MipcaActivityCapture target = this.target;
        // Clearing target first makes unbind one-shot: a repeat call sees null and throws, so
        // views that were already released are not touched.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.guideImageView = null;
        target.mTvHelp = null;

        guideView.setOnClickListener(null);
        guideView = null;
        // Same null guard as at bind time, since backView may never have been found.
        if (backView != null) {
            backView.setOnClickListener(null);
        }
        backView = null;
    }
}
