/*
 * Binds the frag_register layout to typed fields for a registration form: phone and email inputs,
 * a password input, a verification code input, an area code label, a send-code text, an agreement
 * checkbox and a register text that acts as a button. inflate routes into bind, which resolves
 * twelve child views one by one and throws on the first missing ID, so a returned binding always
 * has every field set. The two Groups let calling code show the phone inputs or the email inputs
 * as sets, and the Guideline only positions other views.
 */
package com.ralvivik.elfinbook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.ralvivik.elfinbook.R;
import com.ralvivik.elfinbook.view.ClearEditText;

public final class FragRegisterBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  /**
   * Typed as a TextView rather than a Button, so the caller sets any click handling on it.
   */
  @NonNull
  public final TextView btnRegister;

  @NonNull
  public final AppCompatCheckBox cbUserAgreement;

  @NonNull
  public final ClearEditText etEmail;

  @NonNull
  public final ClearEditText etPassword;

  @NonNull
  public final ClearEditText etPhone;

  @NonNull
  public final ClearEditText etVerifyCode;

  /**
   * Group that toggles the visibility of the email-related views as one unit; gPhone below does
   * the same for the phone-related views.
   */
  @NonNull
  public final Group gEmail;

  @NonNull
  public final Group gPhone;

  /**
   * Bound because it carries an ID in the layout; a Guideline only positions constraints and is
   * never drawn.
   */
  @NonNull
  public final Guideline glAccount;

  @NonNull
  public final TextView tvAreaCode;

  @NonNull
  public final TextView tvSendCode;

  @NonNull
  public final TextView tvUserAgreement;

  /**
   * Private, so instances come only from bind, which guarantees that no argument is null.
   */
  private FragRegisterBinding(@NonNull ConstraintLayout root, @NonNull TextView btnRegister,
      @NonNull AppCompatCheckBox cbUserAgreement, @NonNull ClearEditText etEmail,
      @NonNull ClearEditText etPassword, @NonNull ClearEditText etPhone,
      @NonNull ClearEditText etVerifyCode, @NonNull Group gEmail, @NonNull Group gPhone,
      @NonNull Guideline glAccount, @NonNull TextView tvAreaCode, @NonNull TextView tvSendCode,
      @NonNull TextView tvUserAgreement) {
    this.root = root;
    this.btnRegister = btnRegister;
    this.cbUserAgreement = cbUserAgreement;
    this.etEmail = etEmail;
    this.etPassword = etPassword;
    this.etPhone = etPhone;
    this.etVerifyCode = etVerifyCode;
    this.gEmail = gEmail;
    this.gPhone = gPhone;
    this.glAccount = glAccount;
    this.tvAreaCode = tvAreaCode;
    this.tvSendCode = tvSendCode;
    this.tvUserAgreement = tvUserAgreement;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static FragRegisterBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false): there is no parent, so the root has no layout params
    // taken from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragRegisterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only to size the root's layout params; attachToRoot stays false, and
    // the attach happens below when requested.
    View root = inflater.inflate(R.layout.frag_register, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragRegisterBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block so its resource name can be reported.
    int id;
    // Twelve lookups follow, each overwriting id first, so after a break id still holds the ID
    // whose lookup returned null.
    missingId: {
      id = R.id.btn_register;
      TextView btnRegister = rootView.findViewById(id);
      if (btnRegister == null) {
        break missingId;
      }

      id = R.id.cb_user_agreement;
      AppCompatCheckBox cbUserAgreement = rootView.findViewById(id);
      if (cbUserAgreement == null) {
        break missingId;
      }

      id = R.id.et_email;
      ClearEditText etEmail = rootView.findViewById(id);
      if (etEmail == null) {
        break missingId;
      }

      id = R.id.et_password;
      ClearEditText etPassword = rootView.findViewById(id);
      if (etPassword == null) {
        break missingId;
      }

      id = R.id.et_phone;
      ClearEditText etPhone = rootView.findViewById(id);
      if (etPhone == null) {
        break missingId;
      }

      id = R.id.et_verify_code;
      ClearEditText etVerifyCode = rootView.findViewById(id);
      if (etVerifyCode == null) {
        break missingId;
      }

      id = R.id.g_email;
      Group gEmail = rootView.findViewById(id);
      if (gEmail == null) {
        break missingId;
      }

      id = R.id.g_phone;
      Group gPhone = rootView.findViewById(id);
      if (gPhone == null) {
        break missingId;
      }

      id = R.id.gl_account;
      Guideline glAccount = rootView.findViewById(id);
      if (glAccount == null) {
        break missingId;
      }

      id = R.id.tv_area_code;
      TextView tvAreaCode = rootView.findViewById(id);
      if (tvAreaCode == null) {
        break missingId;
      }

      id = R.id.tv_send_code;
      TextView tvSendCode = rootView.findViewById(id);
      if (tvSendCode == null) {
        break missingId;
      }

      id = R.id.tv_user_agreement;
      TextView tvUserAgreement = rootView.findViewById(id);
      if (tvUserAgreement == null) {
        break missingId;
      }

      // Every local is non-null at this point; the root must be a ConstraintLayout, or the cast
      // throws ClassCastException.
      return new FragRegisterBinding((ConstraintLayout) rootView, btnRegister, cbUserAgreement,
          etEmail, etPassword, etPhone, etVerifyCode, gEmail, gPhone, glAccount, tvAreaCode,
          tvSendCode, tvUserAgreement);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The exception carries the full resource name, so a layout variant that lacks a view fails
    // here at bind time rather than on first use of the field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
