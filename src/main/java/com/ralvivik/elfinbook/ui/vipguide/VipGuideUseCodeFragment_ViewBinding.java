/*
 * Binds the redemption-code fragment's layout. Two fields are filled from views found by id, and
 * four views get debounced listeners that call noVipCode, toJump, toUserCode and back(v). unbind
 * clears both fields and all four listeners, and a second call throws.
 */
package com.ralvivik.elfinbook.ui.VipGuide;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralvivik.elfinbook.R;
import com.ralvivik.elfinbook.ui.Widgets.PasswordInputEdt;

public class VipGuideUseCodeFragment_ViewBinding implements Unbinder {
  private VipGuideUseCodeFragment target;

  /**
   * Only noVipCode is also a fragment field, so these references are the one way unbind can reach
   * the other clickable views.
   */
  private View noVipCodeView;

  private View checkJumpView;

  private View userCodeView;

  private View backView;

  public VipGuideUseCodeFragment_ViewBinding(final VipGuideUseCodeFragment target, View source) {
    this.target = target;

    View view;
    target.vipGuideInput = Utils.findRequiredViewAsType(source, R.id.vip_guide_input, "field 'vipGuideInput'", PasswordInputEdt.class);
    view = Utils.findRequiredView(source, R.id.no_vip_code, "field 'noVipCode' and method 'noVipCode'");
    target.noVipCode = Utils.castView(view, R.id.no_vip_code, "field 'noVipCode'", TextView.class);
    noVipCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.noVipCode();
      }
    });
    // The skip and confirm buttons are bound only to methods, with no fragment field, so the local
    // reference kept here is what unbind uses.
    view = Utils.findRequiredView(source, R.id.check_jump_btn, "method 'toJump'");
    checkJumpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toJump();
      }
    });
    view = Utils.findRequiredView(source, R.id.vip_guide_user_code_btn, "method 'toUserCode'");
    userCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toUserCode();
      }
    });
    view = Utils.findRequiredView(source, R.id.back, "method 'back'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // back receives the clicked view, while the other handlers take no argument.
        target.back(v);
      }
    });
  }

  @Override
  public void unbind() {
    VipGuideUseCodeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fields are nulled so the fragment stops pointing at views from a destroyed hierarchy.
    target.vipGuideInput = null;
    target.noVipCode = null;

    // Each listener is removed before its reference is nulled, because the reference is needed to
    // make the call.
    noVipCodeView.setOnClickListener(null);
    noVipCodeView = null;
    checkJumpView.setOnClickListener(null);
    checkJumpView = null;
    userCodeView.setOnClickListener(null);
    userCodeView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
