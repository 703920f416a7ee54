/*
 * Connects CheckAccountActivity's fields and click handlers to the views of its layout. bind looks
 * up each view by resource id in source through the finder, casts it to the field's declared type
 * and stores it on target. Four of those views also get a debounced click listener that calls back
 * into the activity. unbind runs after bind and clears the same fourteen fields, so the activity
 * no longer holds its views.
 */
package com.ralvivik.elfinbook.ui.User;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ralvivik.elfinbook.R;

public class CheckAccountActivity$$ViewBinder<T extends CheckAccountActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description if the id is absent, so every view listed
    // here must exist in the layout the activity inflates. The description names both the field
    // and the method that depend on this view.
    view = finder.findRequiredView(source, R.id.normal_toolbar_left, "field 'normalToolbarLeft' and method 'back'");
    target.normalToolbarLeft = finder.castView(view, R.id.normal_toolbar_left, "field 'normalToolbarLeft'");
    // The listener captures target, so it keeps calling back into this activity instance for as
    // long as the view holds it. DebouncingOnClickListener drops a second tap that arrives before
    // the first has been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.back();
      }
    });
    // Views with no click method are found and cast in one nested expression, which leaves the
    // shared view variable untouched.
    target.normalToolbarTitle = finder.castView(finder.findRequiredView(source, R.id.normal_toolbar_title, "field 'normalToolbarTitle'"), R.id.normal_toolbar_title, "field 'normalToolbarTitle'");
    target.normalToolbarRightTxtBtn = finder.castView(finder.findRequiredView(source, R.id.normal_toolbar_right_txt_btn, "field 'normalToolbarRightTxtBtn'"), R.id.normal_toolbar_right_txt_btn, "field 'normalToolbarRightTxtBtn'");
    view = finder.findRequiredView(source, R.id.check_choice_country, "field 'checkChoiceCountry' and method 'choiceCountryCode'");
    target.checkChoiceCountry = finder.castView(view, R.id.check_choice_country, "field 'checkChoiceCountry'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.choiceCountryCode();
      }
    });
    // There is no castView call because the field is a plain View, so the found view is stored as
    // it is.
    target.checkChoiceCountryLine = finder.findRequiredView(source, R.id.check_choice_country_line, "field 'checkChoiceCountryLine'");
    target.forgetPsdNum = finder.castView(finder.findRequiredView(source, R.id.forget_psd_num, "field 'forgetPsdNum'"), R.id.forget_psd_num, "field 'forgetPsdNum'");
    target.checkCode = finder.castView(finder.findRequiredView(source, R.id.check_code, "field 'checkCode'"), R.id.check_code, "field 'checkCode'");
    view = finder.findRequiredView(source, R.id.check_getcode, "field 'checkGetcode' and method 'getCode'");
    target.checkGetcode = finder.castView(view, R.id.check_getcode, "field 'checkGetcode'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.getCode();
      }
    });
    view = finder.findRequiredView(source, R.id.check_next, "field 'checkNext' and method 'next'");
    target.checkNext = finder.castView(view, R.id.check_next, "field 'checkNext'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.next();
      }
    });
    target.actBindPhoneAreaCode = finder.castView(finder.findRequiredView(source, R.id.act_bind_phone_area_code, "field 'actBindPhoneAreaCode'"), R.id.act_bind_phone_area_code, "field 'actBindPhoneAreaCode'");
    target.bindNumOrEmail = finder.castView(finder.findRequiredView(source, R.id.bind_num_or_email, "field 'bindNumOrEmail'"), R.id.bind_num_or_email, "field 'bindNumOrEmail'");
    target.bindNumOrEmailView = finder.castView(finder.findRequiredView(source, R.id.bind_num_or_email_view, "field 'bindNumOrEmailView'"), R.id.bind_num_or_email_view, "field 'bindNumOrEmailView'");
    target.bindNumOrEmailViewLine = finder.findRequiredView(source, R.id.bind_num_or_email_view_line, "field 'bindNumOrEmailViewLine'");
    // This view also routes to choiceCountryCode, so the country picker opens from either
    // check_choice_country or this area-code view.
    view = finder.findRequiredView(source, R.id.bind_num_or_email_view_area_code, "field 'bindNumOrEmailViewAreaCode' and method 'choiceCountryCode'");
    target.bindNumOrEmailViewAreaCode = finder.castView(view, R.id.bind_num_or_email_view_area_code, "field 'bindNumOrEmailViewAreaCode'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.choiceCountryCode();
      }
    });
  }

  /**
   * Only the fields are cleared. The click listeners set in bind stay on their views and still
   * hold a reference to target.
   */
  @Override public void unbind(T target) {
    target.normalToolbarLeft = null;
    target.normalToolbarTitle = null;
    target.normalToolbarRightTxtBtn = null;
    target.checkChoiceCountry = null;
    target.checkChoiceCountryLine = null;
    target.forgetPsdNum = null;
    target.checkCode = null;
    target.checkGetcode = null;
    target.checkNext = null;
    target.actBindPhoneAreaCode = null;
    target.bindNumOrEmail = null;
    target.bindNumOrEmailView = null;
    target.bindNumOrEmailViewLine = null;
    target.bindNumOrEmailViewAreaCode = null;
  }
}
