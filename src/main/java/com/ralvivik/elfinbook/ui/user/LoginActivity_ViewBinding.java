/*
 * Connects LoginActivity's inputs, toolbar and click handlers to views under a root view, and
 * disconnects them in unbind. Six fields are looked up by id and type-checked. Seven views get
 * debouncing listeners that forward taps to activity methods such as clearPassword, toLogin or
 * weixinLogin. Those seven views are kept privately so unbind, which may run only once, can detach
 * each listener before nulling the activity's fields and its own references.
 */
package com.ralvivik.elfinbook.ui.User;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralvivik.elfinbook.R;

public class LoginActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind, which uses the null to reject a repeat call.
   */
  private LoginActivity target;

  private View passCleanView;

  private View numCleanView;

  private View toLoginView;

  private View goRegisterView;

  private View goForgetView;

  private View loginBackView;

  private View wxLoginView;

  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    // The account number and password inputs are field-only. A missing id or a view that is not an
    // EditText makes the lookup throw, so binding fails before any listener is attached.
    target.loginNum = Utils.findRequiredViewAsType(source, R.id.login_num, "field 'loginNum'", EditText.class);
    target.loginPsd = Utils.findRequiredViewAsType(source, R.id.login_psd, "field 'loginPsd'", EditText.class);
    // The password clear icon is both field ivClear and the trigger for clearPassword, so one
    // lookup feeds the cast and the listener. num_clean below is handled the same way with
    // ivNumClear and clearNum.
    view = Utils.findRequiredView(source, R.id.pass_clean, "field 'ivClear' and method 'clearPassword'");
    target.ivClear = Utils.castView(view, R.id.pass_clean, "field 'ivClear'", ImageView.class);
    passCleanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clearPassword();
      }
    });
    view = Utils.findRequiredView(source, R.id.num_clean, "field 'ivNumClear' and method 'clearNum'");
    target.ivNumClear = Utils.castView(view, R.id.num_clean, "field 'ivNumClear'", ImageView.class);
    numCleanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clearNum();
      }
    });
    // The toolbar field is typed to the support library Toolbar; a layout holding a different
    // Toolbar class fails this cast.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'title'", TextView.class);
    // From here on, every id is click-only: toLogin, goRegister, goForget, back and weixinLogin
    // each get their own debouncing listener and no field.
    view = Utils.findRequiredView(source, R.id.toLogin, "method 'toLogin'");
    toLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toLogin();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_go_register, "method 'goRegister'");
    goRegisterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.goRegister();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_go_forget, "method 'goForget'");
    goForgetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.goForget();
      }
    });
    view = Utils.findRequiredView(source, R.id.login_back, "method 'back'");
    loginBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.back();
      }
    });
    view = Utils.findRequiredView(source, R.id.wxLogin, "method 'weixinLogin'");
    wxLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.weixinLogin();
      }
    });
  }

  @Override
  public void unbind() {
    LoginActivity target = this.target;
    // A second unbind throws rather than touching already cleared state.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.loginNum = null;
    target.loginPsd = null;
    target.ivClear = null;
    target.ivNumClear = null;
    target.toolbar = null;
    target.title = null;

    // Each kept view loses its listener, because the listener objects capture target and would
    // otherwise keep the activity reachable from its views.
    passCleanView.setOnClickListener(null);
    passCleanView = null;
    numCleanView.setOnClickListener(null);
    numCleanView = null;
    toLoginView.setOnClickListener(null);
    toLoginView = null;
    goRegisterView.setOnClickListener(null);
    goRegisterView = null;
    goForgetView.setOnClickListener(null);
    goForgetView = null;
    loginBackView.setOnClickListener(null);
    loginBackView = null;
    wxLoginView.setOnClickListener(null);
    wxLoginView = null;
  }
}
