/*
 * Binds the VIP info screen's views to VipInfoActivity fields and routes four clicks to it: back
 * arrow to back(), the right text button to useCode(), and the month and year buy views to
 * buyMonth() and buyYear(). Most bound views are display-only fields, and buy_month and buy_year
 * have no field at all. Each clickable view is stored so that unbind can detach its listener;
 * unbind clears all fourteen fields and four listeners and throws if called a second time.
 */
package com.ralvivik.elfinbook.ui.User;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralvivik.elfinbook.R;

public class VipInfoActivity_ViewBinding implements Unbinder {
  private VipInfoActivity target;

  /**
   * Stored views for the four click bindings, cleared again in unbind.
   */
  private View normalToolbarLeftView;

  private View rightTxtBtnView;

  private View buyMonthView;

  private View buyYearView;

  public VipInfoActivity_ViewBinding(final VipInfoActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with the given description if the layout lacks this id, so every view
    // below must exist in the layout.
    view = Utils.findRequiredView(source, R.id.normal_toolbar_left, "field 'normalToolbarLeft' and method 'back'");
    target.normalToolbarLeft = Utils.castView(view, R.id.normal_toolbar_left, "field 'normalToolbarLeft'", ImageView.class);
    normalToolbarLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.back();
      }
    });
    target.normalToolbarTitle = Utils.findRequiredViewAsType(source, R.id.normal_toolbar_title, "field 'normalToolbarTitle'", TextView.class);
    // The right toolbar button is a LinearLayout, cast to that type and bound to useCode().
    view = Utils.findRequiredView(source, R.id.normal_toolbar_right_txt_btn, "field 'normalToolbarRightTxtBtn' and method 'useCode'");
    target.normalToolbarRightTxtBtn = Utils.castView(view, R.id.normal_toolbar_right_txt_btn, "field 'normalToolbarRightTxtBtn'", LinearLayout.class);
    rightTxtBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.useCode();
      }
    });
    // These views are bound as typed fields only, with no click handling attached.
    target.vipInfo = Utils.findRequiredViewAsType(source, R.id.vip_info, "field 'vipInfo'", TextView.class);
    target.vipTime = Utils.findRequiredViewAsType(source, R.id.vip_time, "field 'vipTime'", TextView.class);
    target.normalToolbarRightTxt = Utils.findRequiredViewAsType(source, R.id.normal_toolbar_right_txt, "field 'normalToolbarRightTxt'", TextView.class);
    target.normalToolbarLeftTxt = Utils.findRequiredViewAsType(source, R.id.normal_toolbar_left_txt, "field 'normalToolbarLeftTxt'", TextView.class);
    target.normalToolbarRight = Utils.findRequiredViewAsType(source, R.id.normal_toolbar_right, "field 'normalToolbarRight'", ImageView.class);
    target.tv_use = Utils.findRequiredViewAsType(source, R.id.tv_use, "field 'tv_use'", TextView.class);
    target.tv_mesg = Utils.findRequiredViewAsType(source, R.id.tv_mesg, "field 'tv_mesg'", TextView.class);
    target.tv_vip_time = Utils.findRequiredViewAsType(source, R.id.tv_vip_time, "field 'tv_vip_time'", TextView.class);
    target.tv_vip_vip = Utils.findRequiredViewAsType(source, R.id.tv_vip_vip, "field 'tv_vip_vip'", TextView.class);
    target.iv_vip = Utils.findRequiredViewAsType(source, R.id.iv_vip, "field 'iv_vip'", ImageView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    // The buy views get click handlers but no activity field, so they are reachable only through
    // buyMonthView and buyYearView here.
    view = Utils.findRequiredView(source, R.id.buy_month, "method 'buyMonth'");
    buyMonthView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.buyMonth();
      }
    });
    view = Utils.findRequiredView(source, R.id.buy_year, "method 'buyYear'");
    buyYearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.buyYear();
      }
    });
  }

  @Override
  public void unbind() {
    VipInfoActivity target = this.target;
    // Guards against a second unbind, since target is nulled on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.normalToolbarLeft = null;
    target.normalToolbarTitle = null;
    target.normalToolbarRightTxtBtn = null;
    target.vipInfo = null;
    target.vipTime = null;
    target.normalToolbarRightTxt = null;
    target.normalToolbarLeftTxt = null;
    target.normalToolbarRight = null;
    target.tv_use = null;
    target.tv_mesg = null;
    target.tv_vip_time = null;
    target.tv_vip_vip = null;
    target.iv_vip = null;
    target.toolbar = null;

    // Each stored view loses its listener before the reference is dropped, so no click reaches the
    // activity after unbinding.
    normalToolbarLeftView.setOnClickListener(null);
    normalToolbarLeftView = null;
    rightTxtBtnView.setOnClickListener(null);
    rightTxtBtnView = null;
    buyMonthView.setOnClickListener(null);
    buyMonthView = null;
    buyYearView.setOnClickListener(null);
    buyYearView = null;
  }
}
