/*
 * Binds the code-position page. The two option panels are both fields and click sources for
 * onViewClicked, chooseText is a plain field, and the skip and continue buttons route to toJump
 * and toUseCode. unbind clears the three fields and the four listeners.
 */
package com.ralvivik.elfinbook.ui.VipGuide;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralvivik.elfinbook.R;

public class VipGuideCodePosiFragment_ViewBinding implements Unbinder {
  private VipGuideCodePosiFragment target;

  private View vipVerifyOldView;

  private View vipVerifyNewView;

  private View checkJumpBtnView;

  private View vipGuideToUseCodeView;

  public VipGuideCodePosiFragment_ViewBinding(final VipGuideCodePosiFragment target,
      View source) {
    this.target = target;

    View view;
    // A single lookup serves both the field and the listener, so the same view object is stored
    // and clicked.
    view = Utils.findRequiredView(source, R.id.vip_verify_old, "field 'vipVerifyOld' and method 'onViewClicked'");
    // castView throws if the view under this id is not a LinearLayout.
    target.vipVerifyOld = Utils.castView(view, R.id.vip_verify_old, "field 'vipVerifyOld'", LinearLayout.class);
    vipVerifyOldView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Passing the clicked view lets onViewClicked tell the two panels apart by id.
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.vip_verify_new, "field 'vipVerifyNew' and method 'onViewClicked'");
    target.vipVerifyNew = Utils.castView(view, R.id.vip_verify_new, "field 'vipVerifyNew'", LinearLayout.class);
    vipVerifyNewView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.chooseText = Utils.findRequiredViewAsType(source, R.id.choose_text, "field 'chooseText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.check_jump_btn, "method 'toJump'");
    checkJumpBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toJump();
      }
    });
    view = Utils.findRequiredView(source, R.id.vip_guide_to_use_code, "method 'toUseCode'");
    vipGuideToUseCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toUseCode();
      }
    });
  }

  @Override
  public void unbind() {
    VipGuideCodePosiFragment target = this.target;
    // Unbinding twice throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vipVerifyOld = null;
    target.vipVerifyNew = null;
    target.chooseText = null;

    // Each listener is removed before its reference is dropped, so the views no longer call into
    // the fragment.
    vipVerifyOldView.setOnClickListener(null);
    vipVerifyOldView = null;
    vipVerifyNewView.setOnClickListener(null);
    vipVerifyNewView = null;
    checkJumpBtnView.setOnClickListener(null);
    checkJumpBtnView = null;
    vipGuideToUseCodeView.setOnClickListener(null);
    vipGuideToUseCodeView = null;
  }
}
