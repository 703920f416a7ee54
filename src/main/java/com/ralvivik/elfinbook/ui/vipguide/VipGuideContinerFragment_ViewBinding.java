/*
 * Binds the container fragment's pager and background image fields, and routes clicks on the
 * container view to click(), which ignores them. unbind nulls both fields and removes the
 * listener.
 */
package com.ralvivik.elfinbook.ui.VipGuide;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralvivik.elfinbook.R;
import com.ralvivik.elfinbook.ui.Widgets.NoScrollViewPager;

public class VipGuideContinerFragment_ViewBinding implements Unbinder {
  private VipGuideContinerFragment target;

  private View containerView;

  public VipGuideContinerFragment_ViewBinding(final VipGuideContinerFragment target,
      View source) {
    this.target = target;

    View view;
    // Each required lookup throws when the id is missing or the view has a different type.
    target.actViewpager = Utils.findRequiredViewAsType(source, R.id.act_viewpager, "field 'actViewpager'", NoScrollViewPager.class);
    target.guideVipBg = Utils.findRequiredViewAsType(source, R.id.guide_vip_bg, "field 'guideVipBg'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.container, "method 'click'");
    containerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click();
      }
    });
  }

  @Override
  public void unbind() {
    VipGuideContinerFragment target = this.target;
    // A second unbind throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.actViewpager = null;
    target.guideVipBg = null;

    containerView.setOnClickListener(null);
    containerView = null;
  }
}
