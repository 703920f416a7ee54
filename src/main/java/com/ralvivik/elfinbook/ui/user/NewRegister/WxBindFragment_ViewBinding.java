/*
 * Binder for WxBindFragment. The constructor finds the send-code and country views in source,
 * failing if either is missing, and attaches debouncing click listeners that call getCode and
 * choiceCountryCode. unbind removes both listeners and clears the references.
 */
package com.ralvivik.elfinbook.ui.user.NewRegister;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralvivik.elfinbook.R;

public class WxBindFragment_ViewBinding implements Unbinder {
  private WxBindFragment target;

  private View getCodeView;

  private View choiceCountryView;

  public WxBindFragment_ViewBinding(final WxBindFragment target, View source) {
    this.target = target;

    View view;
    // The description string is used in the failure message when the view is missing.
    view = Utils.findRequiredView(source, R.id.forget_psd_getcode, "method 'getCode'");
    getCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.getCode();
      }
    });
    view = Utils.findRequiredView(source, R.id.choice_country, "method 'choiceCountryCode'");
    choiceCountryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.choiceCountryCode();
      }
    });
  }

  @Override
  public void unbind() {
    WxBindFragment target = this.target;
    // target is nulled on the first call, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    getCodeView.setOnClickListener(null);
    getCodeView = null;
    choiceCountryView.setOnClickListener(null);
    choiceCountryView = null;
  }
}
