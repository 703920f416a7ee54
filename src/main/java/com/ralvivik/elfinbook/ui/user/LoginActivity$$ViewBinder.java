/*
 * Connects a LoginActivity to its layout. bind looks up two required input views and stores them
 * in the target's fields. It then puts click listeners on five more views, and each listener calls
 * one of the target's action methods. The description string passed with each lookup names the
 * field or method in the error ButterKnife raises when that id is missing from the layout.
 */
package com.ralvivik.elfinbook.ui.User;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ralvivik.elfinbook.R;

public class LoginActivity$$ViewBinder<T extends LoginActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.login_num, "field 'loginNum'");
    target.loginNum = finder.castView(view, R.id.login_num, "field 'loginNum'");
    view = finder.findRequiredView(source, R.id.login_psd, "field 'loginPsd'");
    target.loginPsd = finder.castView(view, R.id.login_psd, "field 'loginPsd'");
    view = finder.findRequiredView(source, R.id.toLogin, "method 'toLogin'");
    // A DebouncingOnClickListener ignores more clicks until the current one has been handled, so a
    // quick double tap calls toLogin only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.toLogin();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_go_register, "method 'goRegister'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.goRegister();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_go_forget, "method 'goForget'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.goForget();
      }
    });
    view = finder.findRequiredView(source, R.id.login_back, "method 'back'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.back();
      }
    });
    view = finder.findRequiredView(source, R.id.wxLogin, "method 'weixinLogin'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.weixinLogin();
      }
    });
  }

  /**
   * Only the two stored fields are cleared here, which drops the activity's references to those
   * views. The five click listeners set in bind stay on their views.
   */
  @Override public void unbind(T target) {
    target.loginNum = null;
    target.loginPsd = null;
  }
}
