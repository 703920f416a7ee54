/*
 * Binds the verification screen's toolbar, phone, code and area views into a VerifyUserActivity
 * and connects four clickable views to back, getCode, originNoneAccess and toInvailPhone. The
 * constructor resolves every view by id under source in a single pass. It assigns the typed fields
 * on the activity and keeps the click targets in private fields. unbind reverses this: it clears
 * the activity's fields, detaches the listeners and drops target, and it may run only once.
 */
package com.ralvivik.elfinbook.ui.User.NewRegister;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralvivik.elfinbook.R;

public class VerifyUserActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound; cleared in unbind so a second call is rejected.
   */
  private VerifyUserActivity target;

  private View backView;

  private View getCodeView;

  private View originNoneAccessView;

  private View invailOkView;

  public VerifyUserActivity_ViewBinding(final VerifyUserActivity target, View source) {
    this.target = target;

    View view;
    // The toolbar's left image is both a field and the back trigger, so it is found untyped, cast
    // to ImageView for the field and kept as backView.
    view = Utils.findRequiredView(source, R.id.normal_toolbar_left, "field 'normalToolbarLeft' and method 'back'");
    target.normalToolbarLeft = Utils.castView(view, R.id.normal_toolbar_left, "field 'normalToolbarLeft'", ImageView.class);
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.back();
      }
    });
    target.normalToolbarTitle = Utils.findRequiredViewAsType(source, R.id.normal_toolbar_title, "field 'normalToolbarTitle'", TextView.class);
    // The right-side toolbar button is bound only as a LinearLayout field; no listener is attached
    // to it here.
    target.normalToolbarRightTxtBtn = Utils.findRequiredViewAsType(source, R.id.normal_toolbar_right_txt_btn, "field 'normalToolbarRightTxtBtn'", LinearLayout.class);
    target.actBindPhoneAreaCode = Utils.findRequiredViewAsType(source, R.id.act_bind_phone_area_code, "field 'actBindPhoneAreaCode'", TextView.class);
    target.forgetPsdNum = Utils.findRequiredViewAsType(source, R.id.forget_psd_num, "field 'forgetPsdNum'", TextView.class);
    target.forgetPsdCode = Utils.findRequiredViewAsType(source, R.id.forget_psd_code, "field 'forgetPsdCode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.forget_psd_getcode, "field 'forgetPsdGetcode' and method 'getCode'");
    target.forgetPsdGetcode = Utils.castView(view, R.id.forget_psd_getcode, "field 'forgetPsdGetcode'", TextView.class);
    getCodeView = view;
    // Debounced like the other listeners, so repeated taps before the main thread catches up
    // result in a single getCode call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.getCode();
      }
    });
    target.invailAreaContainer = Utils.findRequiredViewAsType(source, R.id.invail_area_container, "field 'invailAreaContainer'", LinearLayout.class);
    // Field and handler share the name originNoneAccess; the view is both stored on the activity
    // and wired to that method.
    view = Utils.findRequiredView(source, R.id.origin_none_access, "field 'originNoneAccess' and method 'originNoneAccess'");
    target.originNoneAccess = Utils.castView(view, R.id.origin_none_access, "field 'originNoneAccess'", TextView.class);
    originNoneAccessView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.originNoneAccess();
      }
    });
    // invail_ok has no activity field, only a listener calling toInvailPhone, and invailOkView
    // exists just for removing that listener.
    view = Utils.findRequiredView(source, R.id.invail_ok, "method 'toInvailPhone'");
    invailOkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toInvailPhone();
      }
    });
  }

  @Override
  public void unbind() {
    VerifyUserActivity target = this.target;
    // Throws on a repeated unbind, because the listener holders below would already be null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the activity's fields are cleared; invail_ok never had a field, so it appears only in
    // the listener removals.
    target.normalToolbarLeft = null;
    target.normalToolbarTitle = null;
    target.normalToolbarRightTxtBtn = null;
    target.actBindPhoneAreaCode = null;
    target.forgetPsdNum = null;
    target.forgetPsdCode = null;
    target.forgetPsdGetcode = null;
    target.invailAreaContainer = null;
    target.originNoneAccess = null;

    // Detaching the listeners stops the views from keeping the activity reachable through the
    // captured target.
    backView.setOnClickListener(null);
    backView = null;
    getCodeView.setOnClickListener(null);
    getCodeView = null;
    originNoneAccessView.setOnClickListener(null);
    originNoneAccessView = null;
    invailOkView.setOnClickListener(null);
    invailOkView = null;
  }
}
