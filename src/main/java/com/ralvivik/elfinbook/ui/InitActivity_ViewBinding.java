/*
 * Binds InitActivity's layout to its fields and click handlers in the ButterKnife pattern. The
 * constructor looks up each required view in source, casts it into the activity's package-visible
 * field and attaches debounced listeners that call initRetry, contactCustomerService, copy and
 * tryAgain. The clickable views are kept here so unbind can detach their listeners after nulling
 * every field.
 */
package com.ralvivik.elfinbook.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ant.liao.GifView;
import com.ralvivik.elfinbook.R;

/**
 * Holds the target until unbind, which may run only once.
 */
public class InitActivity_ViewBinding implements Unbinder {
    private InitActivity target;

    /**
     * Kept only so unbind can remove the listeners; tryAgainView has no matching activity field.
     */
    private View retryView;
    private View contactView;
    private View copyView;
    private View tryAgainView;

    public InitActivity_ViewBinding(InitActivity target, View source) {
        this.target = target;

        // ButterKnife's required lookups throw when an id is missing or the view has another type,
        // quoting the description string.
        target.gifView = Utils.findRequiredViewAsType(source, R.id.iv_login_gif, "field 'gifView'", GifView.class);
        target.tvPro = Utils.findRequiredViewAsType(source, R.id.tv_login_pro, "field 'tvPro'", TextView.class);
        target.llLoginError = Utils.findRequiredViewAsType(source, R.id.login_error, "field 'llLoginError'", LinearLayout.class);
        target.llLoginInit = Utils.findRequiredViewAsType(source, R.id.ll_login_init, "field 'llLoginInit'", LinearLayout.class);
        target.rlLoginInit = Utils.findRequiredViewAsType(source, R.id.rl_login_init, "field 'rlLoginInit'", RelativeLayout.class);
        target.rlInit = Utils.findRequiredViewAsType(source, R.id.rl_init, "field 'rlInit'", RelativeLayout.class);
        target.llError = Utils.findRequiredViewAsType(source, R.id.error, "field 'llError'", LinearLayout.class);
        target.llInit = Utils.findRequiredViewAsType(source, R.id.ll_init, "field 'llInit'", LinearLayout.class);
        target.ivInitErrorPic = Utils.findRequiredViewAsType(source, R.id.init_error_pic, "field 'ivInitErrorPic'", ImageView.class);
        // Views with both a field and a click method are fetched untyped once, then cast for the
        // field and reused for the listener.
        View view = Utils.findRequiredView(source, R.id.tv_retry, "field 'tvRetry' and method 'initRetry'");
        target.tvRetry = Utils.castView(view, R.id.tv_retry, "field 'tvRetry'", TextView.class);
        retryView = view;
        // The debouncing listener ignores further clicks on any bound view until its re-enable
        // runs on the main thread, so a double tap calls initRetry once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.initRetry();
            }
        });
        view = Utils.findRequiredView(source, R.id.contact_customer_service, "field 'tvContactCustomerService' and method 'contactCustomerService'");
        target.tvContactCustomerService = Utils.castView(view, R.id.contact_customer_service, "field 'tvContactCustomerService'", TextView.class);
        contactView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.contactCustomerService();
            }
        });
        target.ivLoading = Utils.findRequiredViewAsType(source, R.id.loading, "field 'ivLoading'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.copy, "field 'tvCopy' and method 'copy'");
        target.tvCopy = Utils.castView(view, R.id.copy, "field 'tvCopy'", TextView.class);
        copyView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.copy();
            }
        });
        // tv_try_again has no field, only the tryAgain listener.
        view = Utils.findRequiredView(source, R.id.tv_try_again, "method 'tryAgain'");
        tryAgainView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.tryAgain();
            }
        });
    }

    @Override
    public void unbind() {
        InitActivity target = this.target;
        // A second unbind throws because target was already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first marks the binding as released before the fields are reset.
        this.target = null;

        target.gifView = null;
        target.tvPro = null;
        target.llLoginError = null;
        target.llLoginInit = null;
        target.rlLoginInit = null;
        target.rlInit = null;
        target.llError = null;
        target.llInit = null;
        target.ivInitErrorPic = null;
        target.tvRetry = null;
        target.tvContactCustomerService = null;
        target.ivLoading = null;
        target.tvCopy = null;

        // Removing the listeners drops their references to the activity, captured through target.
        retryView.setOnClickListener(null);
        retryView = null;
        contactView.setOnClickListener(null);
        contactView = null;
        copyView.setOnClickListener(null);
        copyView = null;
        tryAgainView.setOnClickListener(null);
        tryAgainView = null;
    }
}
