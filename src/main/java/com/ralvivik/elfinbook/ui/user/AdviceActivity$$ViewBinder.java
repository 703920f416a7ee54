/*
 * Ties an AdviceActivity's layout views to its fields and click handlers through ButterKnife. bind
 * looks up each view by resource id in the source, stores most of them on the target, and attaches
 * debounced listeners that call the target's methods. unbind clears the stored field references.
 * bind has to run before the activity touches these fields, and they are null again after unbind.
 */
package com.ralvivik.elfinbook.ui.user;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ralvivik.elfinbook.R;

public class AdviceActivity$$ViewBinder<T extends com.ralvivik.elfinbook.ui.user.AdviceActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup, since each view is needed only long enough to store it
    // or attach a listener.
    View view;
    // findRequiredView makes ButterKnife fail rather than hand back null when the id is absent,
    // and the description names the field and method in that error.
    view = finder.findRequiredView(source, R.id.normal_toolbar_left, "field 'normalToolbarLeft' and method 'back'");
    // castView converts the view to the field's declared type, and the description labels the
    // error if the type does not fit.
    target.normalToolbarLeft = finder.castView(view, R.id.normal_toolbar_left, "field 'normalToolbarLeft'");
    // The debouncing listener drops a second tap that arrives while a click is still being
    // handled, so back() is not called twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    view = finder.findRequiredView(source, R.id.normal_toolbar_title, "field 'normalToolbarTitle'");
    target.normalToolbarTitle = finder.castView(view, R.id.normal_toolbar_title, "field 'normalToolbarTitle'");
    view = finder.findRequiredView(source, R.id.normal_toolbar_right_txt, "field 'normalToolbarRightTxt'");
    target.normalToolbarRightTxt = finder.castView(view, R.id.normal_toolbar_right_txt, "field 'normalToolbarRightTxt'");
    view = finder.findRequiredView(source, R.id.act_advice, "field 'actAdvice'");
    target.actAdvice = finder.castView(view, R.id.act_advice, "field 'actAdvice'");
    view = finder.findRequiredView(source, R.id.advice_input_num, "field 'adviceInputNum'");
    target.adviceInputNum = finder.castView(view, R.id.advice_input_num, "field 'adviceInputNum'");
    view = finder.findRequiredView(source, R.id.app_info, "field 'appInfo' and method 'appInfo'");
    target.appInfo = finder.castView(view, R.id.app_info, "field 'appInfo'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.appInfo();
      }
    });
    // This button gets only a listener and no field, so unbind has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.normal_toolbar_right_txt_btn, "method 'sendMsg'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sendMsg();
      }
    });
    view = finder.findRequiredView(source, R.id.act_advice_email, "method 'adviceEmail'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.adviceEmail();
      }
    });
    view = finder.findRequiredView(source, R.id.act_advice_wechat, "method 'adviceWechat'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.adviceWechat();
      }
    });
  }

  /**
   * Clears only the six stored fields; the click listeners stay attached to the views.
   */
  @Override
  public void unbind(T target) {
    target.normalToolbarLeft = null;
    target.normalToolbarTitle = null;
    target.normalToolbarRightTxt = null;
    target.actAdvice = null;
    target.adviceInputNum = null;
    target.appInfo = null;
  }
}
