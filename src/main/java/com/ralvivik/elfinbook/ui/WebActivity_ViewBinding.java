/*
 * Connects WebActivity's view fields to views found by id under a root view and gives the back
 * icon a debounced click listener that calls back(). The constructor fills every field in turn;
 * unbind clears them and the listener, and works only once, since a second call finds no target
 * and throws.
 */
package com.ralvivik.elfinbook.ui;

import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralvivik.elfinbook.R;
import com.ralvivik.elfinbook.ui.Widgets.FilterDomainWebView;

public class WebActivity_ViewBinding implements Unbinder {
    /**
     * Nulled by unbind, which marks the bindings as cleared.
     */
    private WebActivity target;

    /**
     * Kept so unbind can remove the listener from the same view.
     */
    private View normalToolbarLeftView;

    public WebActivity_ViewBinding(final WebActivity target, View source) {
        this.target = target;

        View view;
        // Each lookup throws, naming the field, if the id is missing or the view has another type.
        target.normalToolbarTitle = Utils.findRequiredViewAsType(source, R.id.normal_toolbar_title, "field 'normalToolbarTitle'", TextView.class);
        target.actWebLayout = Utils.findRequiredViewAsType(source, R.id.act_web_layout, "field 'actWebLayout'", FilterDomainWebView.class);
        // Fetched untyped first because one view serves both the field and the click binding.
        view = Utils.findRequiredView(source, R.id.normal_toolbar_left, "field 'normalToolbarLeft' and method 'back'");
        target.normalToolbarLeft = Utils.castView(view, R.id.normal_toolbar_left, "field 'normalToolbarLeft'", ImageView.class);
        normalToolbarLeftView = view;
        // DebouncingOnClickListener drops taps that arrive right after an accepted one.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.back();
            }
        });
        target.normalToolbarRightTxtBtn = Utils.findRequiredViewAsType(source, R.id.normal_toolbar_right_txt_btn, "field 'normalToolbarRightTxtBtn'", LinearLayout.class);
        target.mIvRightBtn = Utils.findRequiredViewAsType(source, R.id.normal_toolbar_add, "field 'mIvRightBtn'", ImageView.class);
        target.mClDisconnect = Utils.findRequiredViewAsType(source, R.id.cl_offline, "field 'mClDisconnect'", ConstraintLayout.class);
        target.mClError = Utils.findRequiredViewAsType(source, R.id.cl_error, "field 'mClError'", ConstraintLayout.class);
        target.mVsFooter = Utils.findRequiredViewAsType(source, R.id.vs_footer, "field 'mVsFooter'", ViewStub.class);
    }

    @Override
    public void unbind() {
        WebActivity target = this.target;
        // A second unbind fails here rather than clearing fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.normalToolbarTitle = null;
        target.actWebLayout = null;
        target.normalToolbarLeft = null;
        target.normalToolbarRightTxtBtn = null;
        target.mIvRightBtn = null;
        target.mClDisconnect = null;
        target.mClError = null;
        target.mVsFooter = null;

        normalToolbarLeftView.setOnClickListener(null);
        normalToolbarLeftView = null;
    }
}
