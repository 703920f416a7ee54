/*
 * Connects RegisterActivity's layout to the activity. bind looks up each required view in source
 * by id and stores five of them in the activity's fields as their expected widget types. It also
 * attaches debounced click listeners that forward taps to the activity's handler methods. unbind
 * later clears those five field references, but the listeners stay on the views. bind must run
 * before any handler or field is used, which RegisterActivity does by calling ButterKnife.bind
 * right after setContentView.
 */
package com.ralvivik.elfinbook.ui.User;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ralvivik.elfinbook.R;

public class RegisterActivity$$ViewBinder<T extends com.ralvivik.elfinbook.ui.User.RegisterActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the given description if the id is missing from the layout, so a
    // layout change that drops any of these ids makes bind fail instead of leaving a field null.
    view = finder.findRequiredView(source, R.id.act_register_num, "field 'actRegisterNum'");
    target.actRegisterNum = finder.<EditText>castView(view, R.id.act_register_num, "field 'actRegisterNum'");
    view = finder.findRequiredView(source, R.id.act_register_psd, "field 'actRegisterPsd'");
    target.actRegisterPsd = finder.<EditText>castView(view, R.id.act_register_psd, "field 'actRegisterPsd'");
    view = finder.findRequiredView(source, R.id.act_register_code, "field 'actRegisterCode'");
    target.actRegisterCode = finder.<EditText>castView(view, R.id.act_register_code, "field 'actRegisterCode'");
    // This view is both a field and a click source: the same View found here is cast into
    // actRegisterGetcode and also gets the listener that calls getCode.
    view = finder.findRequiredView(source, R.id.act_register_getcode, "field 'actRegisterGetcode' and method 'getCode'");
    target.actRegisterGetcode = finder.<TextView>castView(view, R.id.act_register_getcode, "field 'actRegisterGetcode'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.getCode();
      }
    });
    view = finder.findRequiredView(source, R.id.act_register_area_code, "field 'actRegisterAreaCode'");
    target.actRegisterAreaCode = finder.<TextView>castView(view, R.id.act_register_area_code, "field 'actRegisterAreaCode'");
    // Views needed only for clicks are looked up but never stored, so unbind has nothing to clear
    // for them.
    view = finder.findRequiredView(source, R.id.to_register, "method 'toRegister'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toRegister();
      }
    });
    view = finder.findRequiredView(source, R.id.act_user_protocol, "method 'userProtocol'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.userProtocol();
      }
    });
    view = finder.findRequiredView(source, R.id.register_back, "method 'back'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    // A second id leads to the same back handler, so tapping either view finishes the activity.
    view = finder.findRequiredView(source, R.id.btn_go_register, "method 'back'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    view = finder.findRequiredView(source, R.id.choice_country, "method 'choiceCountryCode'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.choiceCountryCode();
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the stored widget fields are cleared here; the click listeners set in bind are not
    // removed.
    target.actRegisterNum = null;
    target.actRegisterPsd = null;
    target.actRegisterCode = null;
    target.actRegisterGetcode = null;
    target.actRegisterAreaCode = null;
  }
}
