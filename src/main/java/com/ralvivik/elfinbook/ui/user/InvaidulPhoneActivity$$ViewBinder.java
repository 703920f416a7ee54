/*
 * Connects an InvaidulPhoneActivity to its layout. bind looks up seven views by id, casts them and
 * stores them in the activity's @Bind fields. It attaches debounced listeners so the toolbar back
 * icon calls back, the get-code text calls getCode and invail_ok calls toInvailPhone. unbind nulls
 * the same seven fields.
 */
package com.ralvivik.elfinbook.ui.User;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ralvivik.elfinbook.R;

public class InvaidulPhoneActivity$$ViewBinder<T extends InvaidulPhoneActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A missing id or a view of the wrong type fails here, with the quoted field and method names
    // in the message, rather than leaving the activity with a null field.
    view = finder.findRequiredView(source, R.id.normal_toolbar_left, "field 'normalToolbarLeft' and method 'back'");
    target.normalToolbarLeft = finder.castView(view, R.id.normal_toolbar_left, "field 'normalToolbarLeft'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.back();
      }
    });
    view = finder.findRequiredView(source, R.id.normal_toolbar_title, "field 'normalToolbarTitle'");
    target.normalToolbarTitle = finder.castView(view, R.id.normal_toolbar_title, "field 'normalToolbarTitle'");
    view = finder.findRequiredView(source, R.id.normal_toolbar_right_txt_btn, "field 'normalToolbarRightTxtBtn'");
    target.normalToolbarRightTxtBtn = finder.castView(view, R.id.normal_toolbar_right_txt_btn, "field 'normalToolbarRightTxtBtn'");
    view = finder.findRequiredView(source, R.id.act_bind_phone_area_code, "field 'actBindPhoneAreaCode'");
    target.actBindPhoneAreaCode = finder.castView(view, R.id.act_bind_phone_area_code, "field 'actBindPhoneAreaCode'");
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
    // invail_ok is used only for its click listener and is never stored, so unbind has no field to
    // clear for it.
    view = finder.findRequiredView(source, R.id.invail_ok, "method 'toInvailPhone'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.toInvailPhone();
      }
    });
  }

  /**
   * Only the field references are dropped; listeners set in bind remain on the views, and any
   * later read of these fields on the target sees null.
   */
  @Override public void unbind(T target) {
    target.normalToolbarLeft = null;
    target.normalToolbarTitle = null;
    target.normalToolbarRightTxtBtn = null;
    target.actBindPhoneAreaCode = null;
    target.forgetPsdNum = null;
    target.forgetPsdCode = null;
    target.forgetPsdGetcode = null;
  }
}
