/*
 * Looks up the check-account screen's views inside a root view, stores them in the activity's
 * fields, and routes taps on four of them to the activity's methods: the toolbar back icon to
 * back, the country picker to choiceCountryCode, the get-code text to getCode and the next button
 * to next. The constructor does all the wiring in one pass, and unbind undoes it. The four
 * clickable views are also kept in this binding, so unbind can still detach their listeners after
 * the activity's fields are cleared. unbind may run only once; a second call finds no target and
 * throws.
 */
package com.ralvivik.elfinbook.ui.user;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralvivik.elfinbook.R;

public class CheckAccountActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind; null marks the bindings as already cleared.
   */
  private CheckAccountActivity target;

  /**
   * Kept so that unbind can remove this view's click listener.
   */
  private View toolbarLeftView;

  private View getCodeView;

  private View choiceCountryView;

  private View nextView;

  public CheckAccountActivity_ViewBinding(final CheckAccountActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the layout has no view with this id. The description names both the field and the
    // method, so the error points at the binding that needs the view.
    view = Utils.findRequiredView(source, R.id.normal_toolbar_left, "field 'normalToolbarLeft' and method 'back'");
    // The same view is both a field and a click source, so it is looked up once and then cast. A
    // view of another type fails here rather than at first use.
    target.normalToolbarLeft = Utils.castView(view, R.id.normal_toolbar_left, "field 'normalToolbarLeft'", ImageView.class);
    toolbarLeftView = view;
    // The debouncing listener drops a repeat tap that arrives while an earlier one is still being
    // handled, so back is not run twice by a double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.back();
      }
    });
    target.normalToolbarTitle = Utils.findRequiredViewAsType(source, R.id.normal_toolbar_title, "field 'normalToolbarTitle'", TextView.class);
    target.normalToolbarRightTxtBtn = Utils.findRequiredViewAsType(source, R.id.normal_toolbar_right_txt_btn, "field 'normalToolbarRightTxtBtn'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.check_choice_country, "field 'checkChoiceCountry' and method 'choiceCountryCode'");
    target.checkChoiceCountry = Utils.castView(view, R.id.check_choice_country, "field 'checkChoiceCountry'", LinearLayout.class);
    choiceCountryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.choiceCountryCode();
      }
    });
    target.checkChoiceCountryLine = Utils.findRequiredView(source, R.id.check_choice_country_line, "field 'checkChoiceCountryLine'");
    target.checkCode = Utils.findRequiredViewAsType(source, R.id.check_code, "field 'checkCode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.check_getcode, "field 'checkGetcode' and method 'getCode'");
    target.checkGetcode = Utils.castView(view, R.id.check_getcode, "field 'checkGetcode'", TextView.class);
    getCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.getCode();
      }
    });
    view = Utils.findRequiredView(source, R.id.check_next, "field 'checkNext' and method 'next'");
    target.checkNext = Utils.castView(view, R.id.check_next, "field 'checkNext'", Button.class);
    nextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.next();
      }
    });
    target.actBindPhoneAreaCode = Utils.findRequiredViewAsType(source, R.id.act_bind_phone_area_code, "field 'actBindPhoneAreaCode'", TextView.class);
    // The field name and the id differ (bindNumOrEmail comes from forget_psd_num). Renaming either
    // one must keep this pairing.
    target.bindNumOrEmail = Utils.findRequiredViewAsType(source, R.id.forget_psd_num, "field 'bindNumOrEmail'", EditText.class);
  }

  @Override
  public void unbind() {
    CheckAccountActivity target = this.target;
    // The target is read once and nulled before anything is cleared, so a repeat call hits this
    // check and throws instead of clearing twice.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    // Dropping these references stops the activity from holding on to views after unbinding.
    target.normalToolbarLeft = null;
    target.normalToolbarTitle = null;
    target.normalToolbarRightTxtBtn = null;
    target.checkChoiceCountry = null;
    target.checkChoiceCountryLine = null;
    target.checkCode = null;
    target.checkGetcode = null;
    target.checkNext = null;
    target.actBindPhoneAreaCode = null;
    target.bindNumOrEmail = null;

    // Removing the listeners stops taps from calling back into the activity once it is unbound.
    // These views are never null here, because findRequiredView throws rather than returning null.
    toolbarLeftView.setOnClickListener(null);
    toolbarLeftView = null;
    choiceCountryView.setOnClickListener(null);
    choiceCountryView = null;
    getCodeView.setOnClickListener(null);
    getCodeView = null;
    nextView.setOnClickListener(null);
    nextView = null;
  }
}
