/*
 * Binds a fragment's views to its fields and click methods, built once per inflated view hierarchy
 * and undone by unbind. The constructor looks up each view by id in source, throws if it is
 * missing or of the wrong type, and assigns it to a fragment field. Clickable views are also kept
 * here with a listener that calls back into the fragment. unbind must run once, after
 * construction, to drop those references.
 */
package com.ralvivik.elfinbook.ui.VipGuide;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralvivik.elfinbook.R;

public class VipGuideToBuyFragment_ViewBinding implements Unbinder {
  private VipGuideToBuyFragment target;

  /**
   * Clickable views are kept apart from the fragment's fields so unbind can still remove their
   * listeners after those fields are nulled.
   */
  private View jumpView;

  private View upgradeView;

  private View buyView;

  private View upgradeEnView;

  public VipGuideToBuyFragment_ViewBinding(final VipGuideToBuyFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.vip_guide_to_jump, "field 'vipGuideToJump' and method 'toJump'");
    target.vipGuideToJump = Utils.castView(view, R.id.vip_guide_to_jump, "field 'vipGuideToJump'", TextView.class);
    jumpView = view;
    // A DebouncingOnClickListener drops a click that arrives before the previous one has been
    // handled, so a fast double tap calls toJump once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toJump();
      }
    });
    // The title gets no listener, so no view reference is kept for it.
    target.vipGuideToBuyTitle = Utils.findRequiredViewAsType(source, R.id.vip_guide_to_buy_title, "field 'vipGuideToBuyTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.vip_guide_to_upgrade, "field 'vipGuideToUpgrade' and method 'vipUpgrade'");
    target.vipGuideToUpgrade = Utils.castView(view, R.id.vip_guide_to_upgrade, "field 'vipGuideToUpgrade'", LinearLayout.class);
    upgradeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.vipUpgrade();
      }
    });
    view = Utils.findRequiredView(source, R.id.vip_guide_to_buy, "field 'vipGuideToBuy' and method 'vipBuy'");
    target.vipGuideToBuy = Utils.castView(view, R.id.vip_guide_to_buy, "field 'vipGuideToBuy'", LinearLayout.class);
    buyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.vipBuy();
      }
    });
    // This layout also calls vipUpgrade, so both upgrade views trigger the same method.
    view = Utils.findRequiredView(source, R.id.vip_guide_to_upgrade_en, "field 'vipGuideToUpgradeEn' and method 'vipUpgrade'");
    target.vipGuideToUpgradeEn = Utils.castView(view, R.id.vip_guide_to_upgrade_en, "field 'vipGuideToUpgradeEn'", LinearLayout.class);
    upgradeEnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.vipUpgrade();
      }
    });
  }

  @Override
  public void unbind() {
    VipGuideToBuyFragment target = this.target;
    // A second call throws because the first one nulled target, so unbind must run exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vipGuideToJump = null;
    target.vipGuideToBuyTitle = null;
    target.vipGuideToUpgrade = null;
    target.vipGuideToBuy = null;
    target.vipGuideToUpgradeEn = null;

    // The anonymous listeners capture target, so removing them stops these views from holding the
    // fragment.
    jumpView.setOnClickListener(null);
    jumpView = null;
    upgradeView.setOnClickListener(null);
    upgradeView = null;
    buyView.setOnClickListener(null);
    buyView = null;
    upgradeEnView.setOnClickListener(null);
    upgradeEnView = null;
  }
}
