/*
 * Connects ForgetPsdActivity's choice_country view to choiceCountryCode through a debouncing click
 * listener. It keeps the view so unbind can detach the listener again.
 */
package com.ralvivik.elfinbook.ui.user;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralvivik.elfinbook.R;

public class ForgetPsdActivity_ViewBinding implements Unbinder {
  private ForgetPsdActivity target;

  private View choiceCountryView;

  public ForgetPsdActivity_ViewBinding(final ForgetPsdActivity target, View source) {
    this.target = target;

    View view;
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
    ForgetPsdActivity target = this.target;
    // unbind may run only once. The first call clears target, and a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    choiceCountryView.setOnClickListener(null);
    choiceCountryView = null;
  }
}
