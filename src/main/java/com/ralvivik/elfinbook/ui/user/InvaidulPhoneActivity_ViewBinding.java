/*
 * Binds a phone screen's toolbar, area-code, number, code-entry and get-code views into
 * InvaidulPhoneActivity and routes three taps. The back icon goes to back, the get-code text to
 * getCode, and the invail_ok view to toInvailPhone. The binding keeps its own references to these
 * three clickable views, so unbind can detach their listeners after nulling the activity's fields.
 * A second unbind throws.
 */
package com.ralvivik.elfinbook.ui.User;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralvivik.elfinbook.R;

public class InvaidulPhoneActivity_ViewBinding implements Unbinder {
  private InvaidulPhoneActivity target;

  private View toolbarLeftView;

  private View getCodeView;

  /**
   * invail_ok has no activity field, so this is the only reference that unbind can use to clear
   * its listener.
   */
  private View invailOkView;

  public InvaidulPhoneActivity_ViewBinding(final InvaidulPhoneActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.normal_toolbar_left, "field 'normalToolbarLeft' and method 'back'");
    target.normalToolbarLeft = Utils.castView(view, R.id.normal_toolbar_left, "field 'normalToolbarLeft'", ImageView.class);
    toolbarLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.back();
      }
    });
    target.normalToolbarTitle = Utils.findRequiredViewAsType(source, R.id.normal_toolbar_title, "field 'normalToolbarTitle'", TextView.class);
    target.normalToolbarRightTxtBtn = Utils.findRequiredViewAsType(source, R.id.normal_toolbar_right_txt_btn, "field 'normalToolbarRightTxtBtn'", LinearLayout.class);
    target.actBindPhoneAreaCode = Utils.findRequiredViewAsType(source, R.id.act_bind_phone_area_code, "field 'actBindPhoneAreaCode'", TextView.class);
    // Here forgetPsdNum is bound as a TextView. An EditText in the layout would still pass the
    // cast, since EditText extends TextView.
    target.forgetPsdNum = Utils.findRequiredViewAsType(source, R.id.forget_psd_num, "field 'forgetPsdNum'", TextView.class);
    target.forgetPsdCode = Utils.findRequiredViewAsType(source, R.id.forget_psd_code, "field 'forgetPsdCode'", EditText.class);
    // This view is both a field and the getCode trigger: it is looked up once, cast for the field,
    // and kept for unbinding.
    view = Utils.findRequiredView(source, R.id.forget_psd_getcode, "field 'forgetPsdGetcode' and method 'getCode'");
    target.forgetPsdGetcode = Utils.castView(view, R.id.forget_psd_getcode, "field 'forgetPsdGetcode'", TextView.class);
    getCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.getCode();
      }
    });
    target.invailAreaContainer = Utils.findRequiredViewAsType(source, R.id.invail_area_container, "field 'invailAreaContainer'", LinearLayout.class);
    // Only a click binding is made for this id, so no cast is done and the activity never sees the
    // view.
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
    // The target is taken once and nulled immediately, so any later call fails the null check.
    InvaidulPhoneActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.normalToolbarLeft = null;
    target.normalToolbarTitle = null;
    target.normalToolbarRightTxtBtn = null;
    target.actBindPhoneAreaCode = null;
    target.forgetPsdNum = null;
    target.forgetPsdCode = null;
    target.forgetPsdGetcode = null;
    target.invailAreaContainer = null;

    // The listeners are cleared after the fields, which still works because the views are reached
    // through this binding's own references.
    toolbarLeftView.setOnClickListener(null);
    toolbarLeftView = null;
    getCodeView.setOnClickListener(null);
    getCodeView = null;
    invailOkView.setOnClickListener(null);
    invailOkView = null;
  }
}
