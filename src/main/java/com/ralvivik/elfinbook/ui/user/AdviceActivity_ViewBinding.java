/*
 * Connects AdviceActivity to its layout. The constructor looks up each view by id under the given
 * source view and assigns six of them to the activity's fields. It attaches debounced click
 * listeners that forward taps on five views to the activity's back, appInfo, sendMsg, adviceEmail
 * and adviceWechat methods, and keeps those five views here. unbind clears the fields and detaches
 * those listeners, and it may run only once, because the first call drops the target reference.
 */
package com.ralvivik.elfinbook.ui.user;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralvivik.elfinbook.R;

public class AdviceActivity_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and cleared by unbind. A null value means the bindings are already
     * gone.
     */
    private AdviceActivity target;

    private View normalToolbarLeftView;
    private View appInfoView;
    private View sendMsgView;
    private View adviceEmailView;
    private View adviceWechatView;

    public AdviceActivity_ViewBinding(AdviceActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is absent, and the description string goes into that
        // error. The view is kept in a local so the same instance can be cast, stored and given a
        // listener.
        view = Utils.findRequiredView(source, R.id.normal_toolbar_left, "field 'normalToolbarLeft' and method 'back'");
        // castView also fails with an exception if the view found is not an ImageView.
        target.normalToolbarLeft = Utils.castView(view, R.id.normal_toolbar_left, "field 'normalToolbarLeft'", ImageView.class);
        normalToolbarLeftView = view;
        // The debouncing listener collapses rapid repeat taps, so back runs once per burst.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.back();
            }
        });
        target.normalToolbarTitle = Utils.findRequiredViewAsType(source, R.id.normal_toolbar_title, "field 'normalToolbarTitle'", TextView.class);
        target.normalToolbarRightTxt = Utils.findRequiredViewAsType(source, R.id.normal_toolbar_right_txt, "field 'normalToolbarRightTxt'", TextView.class);
        target.actAdvice = Utils.findRequiredViewAsType(source, R.id.act_advice, "field 'actAdvice'", EditText.class);
        target.adviceInputNum = Utils.findRequiredViewAsType(source, R.id.advice_input_num, "field 'adviceInputNum'", EditText.class);
        view = Utils.findRequiredView(source, R.id.app_info, "field 'appInfo' and method 'appInfo'");
        target.appInfo = Utils.castView(view, R.id.app_info, "field 'appInfo'", TextView.class);
        appInfoView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.appInfo();
            }
        });
        // This id is a separate click target from normal_toolbar_right_txt on the line above. It
        // only gets a listener and is never stored in a field of the activity.
        view = Utils.findRequiredView(source, R.id.normal_toolbar_right_txt_btn, "method 'sendMsg'");
        sendMsgView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.sendMsg();
            }
        });
        view = Utils.findRequiredView(source, R.id.act_advice_email, "method 'adviceEmail'");
        adviceEmailView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.adviceEmail();
            }
        });
        view = Utils.findRequiredView(source, R.id.act_advice_wechat, "method 'adviceWechat'");
        adviceWechatView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.adviceWechat();
            }
        });
    }

    @Override
    public void unbind() {
        AdviceActivity target = this.target;
        // The guard makes a second unbind fail loudly instead of touching views that were already
        // released.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is cleared before its fields are nulled, so the null check catches any later
        // call.
        this.target = null;

        target.normalToolbarLeft = null;
        target.normalToolbarTitle = null;
        target.normalToolbarRightTxt = null;
        target.actAdvice = null;
        target.adviceInputNum = null;
        target.appInfo = null;

        // Removing each listener stops the views holding anonymous listeners that refer to the
        // activity.
        normalToolbarLeftView.setOnClickListener(null);
        normalToolbarLeftView = null;
        appInfoView.setOnClickListener(null);
        appInfoView = null;
        sendMsgView.setOnClickListener(null);
        sendMsgView = null;
        adviceEmailView.setOnClickListener(null);
        adviceEmailView = null;
        adviceWechatView.setOnClickListener(null);
        adviceWechatView = null;
    }
}
