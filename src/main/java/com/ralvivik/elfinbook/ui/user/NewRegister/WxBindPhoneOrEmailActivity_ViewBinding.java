/*
 * Binder for WxBindPhoneOrEmailActivity. It looks up the switch label, title and ViewPager by id,
 * failing if any is missing or of the wrong type, assigns them to the activity's fields, and wires
 * the back view to back() through a debouncing listener. unbind clears those fields and the
 * listener and can run only once.
 */
package com.ralvivik.elfinbook.ui.user.NewRegister;

import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralvivik.elfinbook.R;

public class WxBindPhoneOrEmailActivity_ViewBinding implements Unbinder {
  private WxBindPhoneOrEmailActivity target;

  private View view;

  public WxBindPhoneOrEmailActivity_ViewBinding(final WxBindPhoneOrEmailActivity target,
      View source) {
    this.target = target;

    // This local shadows the field; the found back view is copied into the field so unbind can
    // detach its listener.
    View view;
    target.mTvSwitchMode = Utils.findRequiredViewAsType(source, R.id.tv_switch_mode, "field 'mTvSwitchMode'", TextView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.actViewpager = Utils.findRequiredViewAsType(source, R.id.vp2_container, "field 'actViewpager'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.login_back, "method 'back'");
    this.view = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
  }

  @Override
  public void unbind() {
    WxBindPhoneOrEmailActivity target = this.target;
    // target is nulled on the first call, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvSwitchMode = null;
    target.mTvTitle = null;
    target.actViewpager = null;

    view.setOnClickListener(null);
    view = null;
  }
}
