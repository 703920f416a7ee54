/*
 * Binds the registration screen's views into a RegisterFragment and routes taps on five views to
 * its handler methods through ButterKnife helpers. The constructor looks up each view by id under
 * source, casts it where a typed field is needed and stores it on the target. It also keeps each
 * clickable view in a private field so that unbind can detach its listener later. unbind releases
 * everything once; a second call throws because the first one clears target.
 */
package com.ralvivik.elfinbook.ui.User.NewRegister;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralvivik.elfinbook.R;

public class RegisterFragment_ViewBinding implements Unbinder {
  /**
   * Fragment whose fields are filled in; set to null by unbind, which is how a repeated unbind is
   * detected.
   */
  private RegisterFragment target;

  private View getCodeView;

  private View passClearView;

  private View choiceCountryView;

  private View numClearView;

  private View toRegisterView;

  public RegisterFragment_ViewBinding(final RegisterFragment target, View source) {
    this.target = target;

    View view;
    // The quoted description is only used in the exception thrown when the id is absent from
    // source or the view is not of the requested type, so a layout mismatch fails here at bind
    // time rather than later as a null field.
    target.registerByPhone = Utils.findRequiredViewAsType(source, R.id.register_by_phone, "field 'registerByPhone'", LinearLayout.class);
    target.actRegisterNum = Utils.findRequiredViewAsType(source, R.id.act_register_num, "field 'actRegisterNum'", EditText.class);
    target.actRegisterPsd = Utils.findRequiredViewAsType(source, R.id.act_register_psd, "field 'actRegisterPsd'", EditText.class);
    target.actRegisterCode = Utils.findRequiredViewAsType(source, R.id.act_register_code, "field 'actRegisterCode'", EditText.class);
    // A view that is both a field and a click target is found once untyped, cast separately for
    // the field, and its untyped reference kept in getCodeView for listener removal.
    view = Utils.findRequiredView(source, R.id.act_register_getcode, "field 'actRegisterGetcode' and method 'getCode'");
    target.actRegisterGetcode = Utils.castView(view, R.id.act_register_getcode, "field 'actRegisterGetcode'", TextView.class);
    getCodeView = view;
    // DebouncingOnClickListener ignores further clicks until the main thread has handled the
    // current one, so a quick double tap calls getCode once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.getCode();
      }
    });
    target.actRegisterAreaCode = Utils.findRequiredViewAsType(source, R.id.act_register_area_code, "field 'actRegisterAreaCode'", TextView.class);
    view = Utils.findRequiredView(source, R.id.register_pass_clean, "field 'ivPassClear' and method 'pasclear'");
    target.ivPassClear = Utils.castView(view, R.id.register_pass_clean, "field 'ivPassClear'", ImageView.class);
    passClearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.pasclear();
      }
    });
    view = Utils.findRequiredView(source, R.id.register_num_clean, "field 'ivNumClear' and method 'numclear'");
    target.ivNumClear = Utils.castView(view, R.id.register_num_clean, "field 'ivNumClear'", ImageView.class);
    numClearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.numclear();
      }
    });
    // to_register is only a click target, so no fragment field is set; the view is kept solely so
    // its listener can be removed.
    view = Utils.findRequiredView(source, R.id.to_register, "method 'toRegister'");
    toRegisterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toRegister();
      }
    });
    // choice_country is handled like to_register: no field on the fragment, only a listener that
    // calls choiceCountryCode.
    view = Utils.findRequiredView(source, R.id.choice_country, "method 'choiceCountryCode'");
    choiceCountryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.choiceCountryCode();
      }
    });
  }

  @Override
  public void unbind() {
    RegisterFragment target = this.target;
    // Guard against a second unbind, which would otherwise call setOnClickListener on the already
    // nulled view fields below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fragment's view fields drops its references to the views, so it holds none of
    // them after unbinding.
    target.registerByPhone = null;
    target.actRegisterNum = null;
    target.actRegisterPsd = null;
    target.actRegisterCode = null;
    target.actRegisterGetcode = null;
    target.actRegisterAreaCode = null;
    target.ivPassClear = null;
    target.ivNumClear = null;

    // Each listener is an anonymous class that captures target, so removing it stops the views
    // from keeping the fragment reachable.
    getCodeView.setOnClickListener(null);
    getCodeView = null;
    passClearView.setOnClickListener(null);
    passClearView = null;
    numClearView.setOnClickListener(null);
    numClearView = null;
    toRegisterView.setOnClickListener(null);
    toRegisterView = null;
    choiceCountryView.setOnClickListener(null);
    choiceCountryView = null;
  }
}
