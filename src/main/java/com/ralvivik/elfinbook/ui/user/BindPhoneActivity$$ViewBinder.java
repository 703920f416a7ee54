/*
 * Wires the views of a phone-binding screen into fields of a BindPhoneActivity and sends their
 * clicks to its methods, using ButterKnife's finder. bind looks up each id in source, casts the
 * view to the field's type and stores it on target. Four of those views also get debounced click
 * listeners that call target's getCode, back, toBindPhone and choiceCountryCode. unbind later
 * clears the nine stored fields. bind must run before any of those fields are read.
 */
package com.ralvivik.elfinbook.ui.user;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ralvivik.elfinbook.R;

public class BindPhoneActivity$$ViewBinder<T extends com.ralvivik.elfinbook.ui.user.BindPhoneActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails with the given description when an id is missing, and castView fails
   * when the view is not of the field's type. So a layout missing any of these ids stops binding
   * partway, with the earlier fields already set.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup, so each listener must be attached right after its own
    // lookup and before the variable is overwritten.
    View view;
    view = finder.findRequiredView(source, R.id.normal_toolbar_title, "field 'normalToolbarTitle'");
    target.normalToolbarTitle = finder.castView(view, R.id.normal_toolbar_title, "field 'normalToolbarTitle'");
    view = finder.findRequiredView(source, R.id.normal_toolbar_right_txt, "field 'normalToolbarRightTxt'");
    target.normalToolbarRightTxt = finder.castView(view, R.id.normal_toolbar_right_txt, "field 'normalToolbarRightTxt'");
    view = finder.findRequiredView(source, R.id.forget_psd_num, "field 'forgetPsdNum'");
    target.forgetPsdNum = finder.castView(view, R.id.forget_psd_num, "field 'forgetPsdNum'");
    view = finder.findRequiredView(source, R.id.forget_psd_code, "field 'forgetPsdCode'");
    target.forgetPsdCode = finder.castView(view, R.id.forget_psd_code, "field 'forgetPsdCode'");
    view = finder.findRequiredView(source, R.id.forget_psd_getcode, "field 'forgetPsdGetcode' and method 'getCode'");
    target.forgetPsdGetcode = finder.castView(view, R.id.forget_psd_getcode, "field 'forgetPsdGetcode'");
    // The debouncing listener drops a click that arrives before it has re-enabled after the
    // previous one, so a quick double tap on the code button calls getCode once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.getCode();
      }
    });
    view = finder.findRequiredView(source, R.id.normal_toolbar_left, "field 'normalToolbarLeft' and method 'back'");
    target.normalToolbarLeft = finder.castView(view, R.id.normal_toolbar_left, "field 'normalToolbarLeft'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.back();
      }
    });
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.forget_to_reset, "field 'forgetToReset' and method 'toBindPhone'");
    target.forgetToReset = finder.castView(view, R.id.forget_to_reset, "field 'forgetToReset'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.toBindPhone();
      }
    });
    view = finder.findRequiredView(source, R.id.act_bind_phone_area_code, "field 'actBindPhoneAreaCode'");
    target.actBindPhoneAreaCode = finder.castView(view, R.id.act_bind_phone_area_code, "field 'actBindPhoneAreaCode'");
    // The country picker is looked up only for its click handler and is not kept on target, so
    // unbind has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.choice_country, "method 'choiceCountryCode'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.choiceCountryCode();
      }
    });
  }

  /**
   * Only the nine fields are cleared; the click listeners set in bind stay attached to their
   * views.
   */
  @Override
  public void unbind(T target) {
    target.normalToolbarTitle = null;
    target.normalToolbarRightTxt = null;
    target.forgetPsdNum = null;
    target.forgetPsdCode = null;
    target.forgetPsdGetcode = null;
    target.normalToolbarLeft = null;
    target.toolbar = null;
    target.forgetToReset = null;
    target.actBindPhoneAreaCode = null;
  }
}
