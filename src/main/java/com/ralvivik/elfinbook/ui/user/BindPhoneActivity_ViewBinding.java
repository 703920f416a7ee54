/*
 * Connects BindPhoneActivity's annotated fields to the views in its layout and routes four
 * clickable views to its handler methods. The constructor looks up each required view, casts it to
 * the field's type and attaches a listener. It keeps a reference to each view that has a listener
 * so that unbind can detach it later. unbind then clears every field it set.
 */
package com.ralvivik.elfinbook.ui.user;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralvivik.elfinbook.R;

public class BindPhoneActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, and that null also marks the bindings as cleared.
     */
    private BindPhoneActivity target;
    private View getCodeView;
    private View backView;
    private View bindPhoneView;
    private View choiceCountryView;

    /**
     * findRequiredView throws if the layout does not contain the id, so a missing view fails here
     * instead of later.
     */
    public BindPhoneActivity_ViewBinding(final BindPhoneActivity target, View source) {
        this.target = target;

        View view;
        target.normalToolbarTitle = Utils.findRequiredViewAsType(source, R.id.normal_toolbar_title, "field 'normalToolbarTitle'", TextView.class);
        target.normalToolbarRightTxt = Utils.findRequiredViewAsType(source, R.id.normal_toolbar_right_txt, "field 'normalToolbarRightTxt'", TextView.class);
        target.forgetPsdNum = Utils.findRequiredViewAsType(source, R.id.forget_psd_num, "field 'forgetPsdNum'", EditText.class);
        target.forgetPsdCode = Utils.findRequiredViewAsType(source, R.id.forget_psd_code, "field 'forgetPsdCode'", EditText.class);
        view = Utils.findRequiredView(source, R.id.forget_psd_getcode, "field 'forgetPsdGetcode' and method 'getCode'");
        target.forgetPsdGetcode = Utils.castView(view, R.id.forget_psd_getcode, "field 'forgetPsdGetcode'", TextView.class);
        getCodeView = view;
        // DebouncingOnClickListener ignores clicks that arrive too soon after the previous one, so
        // a quick double tap calls getCode only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.getCode();
            }
        });
        view = Utils.findRequiredView(source, R.id.normal_toolbar_left, "field 'normalToolbarLeft' and method 'back'");
        target.normalToolbarLeft = Utils.castView(view, R.id.normal_toolbar_left, "field 'normalToolbarLeft'", ImageView.class);
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.back();
            }
        });
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        view = Utils.findRequiredView(source, R.id.forget_to_reset, "field 'forgetToReset' and method 'toBindPhone'");
        target.forgetToReset = Utils.castView(view, R.id.forget_to_reset, "field 'forgetToReset'", Button.class);
        bindPhoneView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.toBindPhone();
            }
        });
        target.actBindPhoneAreaCode = Utils.findRequiredViewAsType(source, R.id.act_bind_phone_area_code, "field 'actBindPhoneAreaCode'", TextView.class);
        // Only a click method is bound to this view, with no field, so the view is kept only to
        // remove its listener later.
        view = Utils.findRequiredView(source, R.id.choice_country, "method 'choiceCountryCode'");
        choiceCountryView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.choiceCountryCode();
            }
        });
    }

    @Override
    public void unbind() {
        BindPhoneActivity target = this.target;
        // A second call throws, because the first call already set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.normalToolbarTitle = null;
        target.normalToolbarRightTxt = null;
        target.forgetPsdNum = null;
        target.forgetPsdCode = null;
        // After this line, the activity's countdown timer sees null and stops updating the view.
        target.forgetPsdGetcode = null;
        target.normalToolbarLeft = null;
        target.toolbar = null;
        target.forgetToReset = null;
        target.actBindPhoneAreaCode = null;

        // Detaches the listeners so the views no longer hold references back to the activity.
        getCodeView.setOnClickListener(null);
        getCodeView = null;
        backView.setOnClickListener(null);
        backView = null;
        bindPhoneView.setOnClickListener(null);
        bindPhoneView = null;
        choiceCountryView.setOnClickListener(null);
        choiceCountryView = null;
    }
}
