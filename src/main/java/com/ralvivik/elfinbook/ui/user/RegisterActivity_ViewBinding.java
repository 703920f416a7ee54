/*
 * Wires the registration screen's input fields and buttons to RegisterActivity. Each clickable
 * view is wrapped in a DebouncingOnClickListener that calls one activity method, and the view is
 * stored in a field so that unbind can remove its listener. Both the register_back and
 * btn_go_register views lead to back(). unbind may run only once: it clears the five view fields
 * and all six listeners, and a repeat call throws.
 */
package com.ralvivik.elfinbook.ui.User;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralvivik.elfinbook.R;

public class RegisterActivity_ViewBinding implements Unbinder {
  private RegisterActivity target;

  /**
   * One stored view per click binding; unbind uses these six fields to detach the listeners.
   */
  private View getCodeView;

  private View userProtocolView;

  private View toRegisterView;

  private View registerBackView;

  private View goRegisterView;

  private View choiceCountryView;

  public RegisterActivity_ViewBinding(final RegisterActivity target, View source) {
    this.target = target;

    View view;
    target.actRegisterNum = Utils.findRequiredViewAsType(source, R.id.act_register_num, "field 'actRegisterNum'", EditText.class);
    target.actRegisterPsd = Utils.findRequiredViewAsType(source, R.id.act_register_psd, "field 'actRegisterPsd'", EditText.class);
    target.actRegisterCode = Utils.findRequiredViewAsType(source, R.id.act_register_code, "field 'actRegisterCode'", EditText.class);
    // This one view is both stored in actRegisterGetcode and given a click handler that calls
    // getCode().
    view = Utils.findRequiredView(source, R.id.act_register_getcode, "field 'actRegisterGetcode' and method 'getCode'");
    target.actRegisterGetcode = Utils.castView(view, R.id.act_register_getcode, "field 'actRegisterGetcode'", TextView.class);
    getCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.getCode();
      }
    });
    target.actRegisterAreaCode = Utils.findRequiredViewAsType(source, R.id.act_register_area_code, "field 'actRegisterAreaCode'", TextView.class);
    // to_register has no field on the activity; only its click handler is bound.
    view = Utils.findRequiredView(source, R.id.to_register, "method 'toRegister'");
    toRegisterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toRegister();
      }
    });
    view = Utils.findRequiredView(source, R.id.act_user_protocol, "method 'userProtocol'");
    userProtocolView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.userProtocol();
      }
    });
    view = Utils.findRequiredView(source, R.id.register_back, "method 'back'");
    registerBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.back();
      }
    });
    // A second button also routes to back(), so the two views share the same exit path.
    view = Utils.findRequiredView(source, R.id.btn_go_register, "method 'back'");
    goRegisterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.back();
      }
    });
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
    RegisterActivity target = this.target;
    // Nulling target first means a repeat call finds null and throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.actRegisterNum = null;
    target.actRegisterPsd = null;
    target.actRegisterCode = null;
    target.actRegisterGetcode = null;
    target.actRegisterAreaCode = null;

    // Listeners are removed so the views no longer hold the anonymous listeners, which refer to
    // the activity.
    getCodeView.setOnClickListener(null);
    getCodeView = null;
    toRegisterView.setOnClickListener(null);
    toRegisterView = null;
    userProtocolView.setOnClickListener(null);
    userProtocolView = null;
    registerBackView.setOnClickListener(null);
    registerBackView = null;
    goRegisterView.setOnClickListener(null);
    goRegisterView = null;
    choiceCountryView.setOnClickListener(null);
    choiceCountryView = null;
  }
}
