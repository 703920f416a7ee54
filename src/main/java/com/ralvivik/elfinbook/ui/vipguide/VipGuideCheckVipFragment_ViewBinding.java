/*
 * Wires up the check-member page. It finds the card view and three buttons in the inflated layout,
 * stores the card in the fragment, and routes each button's clicks to noVip, isVip and jump.
 * unbind clears the fragment's card field and removes all three listeners.
 */
package com.ralvivik.elfinbook.ui.VipGuide;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralvivik.elfinbook.R;
import com.ralvivik.elfinbook.ui.Widgets.infinitecards.InfiniteCardView;

public class VipGuideCheckVipFragment_ViewBinding implements Unbinder {
  private VipGuideCheckVipFragment target;

  private View checkVipNoVipView;

  private View checkVipIsVipView;

  private View checkJumpBtnView;

  public VipGuideCheckVipFragment_ViewBinding(final VipGuideCheckVipFragment target,
      View source) {
    this.target = target;

    View view;
    // Throws if the id is missing or the view is not an InfiniteCardView.
    target.vipGuideCard = Utils.findRequiredViewAsType(source, R.id.vip_guide_card, "field 'vipGuideCard'", InfiniteCardView.class);
    view = Utils.findRequiredView(source, R.id.check_vip_no_vip, "method 'noVip'");
    checkVipNoVipView = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so one tap calls noVip once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.noVip();
      }
    });
    view = Utils.findRequiredView(source, R.id.check_vip_is_vip, "method 'isVip'");
    checkVipIsVipView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.isVip();
      }
    });
    view = Utils.findRequiredView(source, R.id.check_jump_btn, "method 'jump'");
    checkJumpBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.jump();
      }
    });
  }

  @Override
  public void unbind() {
    VipGuideCheckVipFragment target = this.target;
    // target is copied into a local before the field is cleared, so the nulling below can still
    // reach the fragment; a repeat call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vipGuideCard = null;

    checkVipNoVipView.setOnClickListener(null);
    checkVipNoVipView = null;
    checkVipIsVipView.setOnClickListener(null);
    checkVipIsVipView = null;
    checkJumpBtnView.setOnClickListener(null);
    checkJumpBtnView = null;
  }
}
