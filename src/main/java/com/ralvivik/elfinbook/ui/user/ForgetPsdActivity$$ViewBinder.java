/*
 * Connects a ForgetPsdActivity to its layout. bind finds each view by id in the source, casts it
 * to its field's type and stores it on the target. It then attaches debounced click listeners that
 * call back, getCode, goReset and choiceCountryCode. unbind nulls the eight stored view fields, so
 * the target's fields are only usable between bind and unbind.
 */
package com.ralvivik.elfinbook.ui.User;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ralvivik.elfinbook.R;

public class ForgetPsdActivity$$ViewBinder<T extends ForgetPsdActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails at bind time when the id is absent, and its message names the
    // description string, so a layout lacking any of these views breaks here instead of leaving a
    // null field. This view is both stored and given the back listener.
    view = finder.findRequiredView(source, R.id.normal_toolbar_left, "field 'normalToolbarLeft' and method 'back'");
    target.normalToolbarLeft = finder.castView(view, R.id.normal_toolbar_left, "field 'normalToolbarLeft'");
    // The debouncing listener swallows extra taps that arrive before it re-arms on the next frame,
    // so a fast double tap on the back icon calls back only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.back();
      }
    });
    view = finder.findRequiredView(source, R.id.normal_toolbar_title, "field 'normalToolbarTitle'");
    target.normalToolbarTitle = finder.castView(view, R.id.normal_toolbar_title, "field 'normalToolbarTitle'");
    view = finder.findRequiredView(source, R.id.normal_toolbar_right, "field 'normalToolbarRight'");
    target.normalToolbarRight = finder.castView(view, R.id.normal_toolbar_right, "field 'normalToolbarRight'");
    view = finder.findRequiredView(source, R.id.normal_toolbar_right_txt_btn, "field 'normalToolbarRightTxtBtn'");
    target.normalToolbarRightTxtBtn = finder.castView(view, R.id.normal_toolbar_right_txt_btn, "field 'normalToolbarRightTxtBtn'");
    view = finder.findRequiredView(source, R.id.forget_psd_num, "field 'forgetPsdNum'");
    target.forgetPsdNum = finder.castView(view, R.id.forget_psd_num, "field 'forgetPsdNum'");
    view = finder.findRequiredView(source, R.id.forget_psd_code, "field 'forgetPsdCode'");
    target.forgetPsdCode = finder.castView(view, R.id.forget_psd_code, "field 'forgetPsdCode'");
    view = finder.findRequiredView(source, R.id.forget_psd_getcode, "field 'forgetPsdGetcode' and method 'getCode'");
    target.forgetPsdGetcode = finder.castView(view, R.id.forget_psd_getcode, "field 'forgetPsdGetcode'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.getCode();
      }
    });
    view = finder.findRequiredView(source, R.id.act_bind_phone_area_code, "field 'actBindPhoneAreaCode'");
    target.actBindPhoneAreaCode = finder.castView(view, R.id.act_bind_phone_area_code, "field 'actBindPhoneAreaCode'");
    // forget_to_reset and choice_country only get listeners and are never stored on the target,
    // which is why unbind has no fields for them.
    view = finder.findRequiredView(source, R.id.forget_to_reset, "method 'goReset'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.goReset();
      }
    });
    view = finder.findRequiredView(source, R.id.choice_country, "method 'choiceCountryCode'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.choiceCountryCode();
      }
    });
  }

  /**
   * Only the field references are cleared; the listeners set in bind stay attached to the views.
   */
  @Override public void unbind(T target) {
    target.normalToolbarLeft = null;
    target.normalToolbarTitle = null;
    target.normalToolbarRight = null;
    target.normalToolbarRightTxtBtn = null;
    target.forgetPsdNum = null;
    target.forgetPsdCode = null;
    target.forgetPsdGetcode = null;
    target.actBindPhoneAreaCode = null;
  }
}
