/*
 * Connects the done button in the tips page's view to guideDone, and removes that link on unbind.
 */
package com.ralvivik.elfinbook.ui.VipGuide;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralvivik.elfinbook.R;

public class VipGuideBeVipTipsFragment_ViewBinding implements Unbinder {
  private VipGuideBeVipTipsFragment target;

  private View vipGuideDoneView;

  public VipGuideBeVipTipsFragment_ViewBinding(final VipGuideBeVipTipsFragment target,
      View source) {
    this.target = target;

    View view;
    // Throws if the layout has no vip_guide_done view, so a missing button fails when binding
    // rather than when clicked.
    view = Utils.findRequiredView(source, R.id.vip_guide_done, "method 'guideDone'");
    vipGuideDoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.guideDone();
      }
    });
  }

  @Override
  public void unbind() {
    // A second unbind call fails here because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Removing the listener releases the anonymous listener's hold on the fragment.
    vipGuideDoneView.setOnClickListener(null);
    vipGuideDoneView = null;
  }
}
