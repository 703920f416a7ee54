/*
 * Provides typed access to the views of act_forget_psd_layout, with a CoordinatorLayout as the
 * root. The inflate overloads inflate the layout and defer to bind. Bind checks each required view
 * in turn, builds a nested binding for the included toolbar, and only then calls the private
 * constructor. A missing id ends bind with a NullPointerException naming that id.
 */
package com.ralvivik.elfinbook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

import com.ralvivik.elfinbook.R;
import com.ralvivik.elfinbook.view.ClearEditText;

/**
 * 忘记密码
 */
public final class ActForgetPsdLayoutBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final TextView confirmButton;

  @NonNull
  public final ClearEditText emailInput;

  @NonNull
  public final ClearEditText phoneInput;

  @NonNull
  public final ClearEditText verifyCodeInput;

  /**
   * A ConstraintLayout Group: it is found by id and must exist, although it is a layout helper
   * rather than a drawn view.
   */
  @NonNull
  public final Group emailGroup;

  @NonNull
  public final Group phoneGroup;

  @NonNull
  public final Guideline guideline;

  /**
   * A nested binding rather than a View; its own views are resolved inside the included toolbar
   * subtree.
   */
  @NonNull
  public final ToolbarTypeNewBinding toolbar;

  @NonNull
  public final TextView areaCodeText;

  @NonNull
  public final TextView sendCodeText;

  @NonNull
  public final TextView titleText;

  private ActForgetPsdLayoutBinding(@NonNull CoordinatorLayout rootView,
      @NonNull TextView confirmButton, @NonNull ClearEditText emailInput,
      @NonNull ClearEditText phoneInput, @NonNull ClearEditText verifyCodeInput,
      @NonNull Group emailGroup, @NonNull Group phoneGroup, @NonNull Guideline guideline,
      @NonNull ToolbarTypeNewBinding toolbar, @NonNull TextView areaCodeText,
      @NonNull TextView sendCodeText, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.confirmButton = confirmButton;
    this.emailInput = emailInput;
    this.phoneInput = phoneInput;
    this.verifyCodeInput = verifyCodeInput;
    this.emailGroup = emailGroup;
    this.phoneGroup = phoneGroup;
    this.guideline = guideline;
    this.toolbar = toolbar;
    this.areaCodeText = areaCodeText;
    this.sendCodeText = sendCodeText;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActForgetPsdLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent here, so the root is neither attached nor given layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActForgetPsdLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates unattached and adds the view manually when asked. A non-null parent still
    // supplies layout params, but attachToParent true with a null parent throws at addView.
    View root = inflater.inflate(R.layout.act_forget_psd_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActForgetPsdLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Setting id before every lookup means a break leaves it on the first absent view. Views after
    // that one are not checked, so only one id is ever reported.
    missingId: {
      id = R.id.btn_confirm;
      TextView confirmButton = rootView.findViewById(id);
      if (confirmButton == null) {
        break missingId;
      }

      id = R.id.et_email;
      ClearEditText emailInput = rootView.findViewById(id);
      if (emailInput == null) {
        break missingId;
      }

      id = R.id.et_phone;
      ClearEditText phoneInput = rootView.findViewById(id);
      if (phoneInput == null) {
        break missingId;
      }

      id = R.id.et_verify_code;
      ClearEditText verifyCodeInput = rootView.findViewById(id);
      if (verifyCodeInput == null) {
        break missingId;
      }

      id = R.id.g_email;
      Group emailGroup = rootView.findViewById(id);
      if (emailGroup == null) {
        break missingId;
      }

      id = R.id.g_phone;
      Group phoneGroup = rootView.findViewById(id);
      if (phoneGroup == null) {
        break missingId;
      }

      id = R.id.guideline;
      Guideline guideline = rootView.findViewById(id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.include_toolbar;
      View includeToolbar = rootView.findViewById(id);
      if (includeToolbar == null) {
        break missingId;
      }
      // Bind is called on the include's root, so the toolbar's ids are looked up within that
      // subtree, not across the whole screen.
      ToolbarTypeNewBinding bindToolbar = ToolbarTypeNewBinding.bind(includeToolbar);

      id = R.id.tv_area_code;
      TextView areaCodeText = rootView.findViewById(id);
      if (areaCodeText == null) {
        break missingId;
      }

      id = R.id.tv_send_code;
      TextView sendCodeText = rootView.findViewById(id);
      if (sendCodeText == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView titleText = rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      // Every lookup has succeeded by this point. The cast still requires the root to be a
      // CoordinatorLayout, or it throws ClassCastException.
      return new ActForgetPsdLayoutBinding((CoordinatorLayout) rootView, confirmButton, emailInput,
          phoneInput, verifyCodeInput, emailGroup, phoneGroup, guideline, bindToolbar, areaCodeText,
          sendCodeText, titleText);
    }
    // For example, if et_phone is absent after btn_confirm and et_email were found, id is
    // R.id.et_phone, and the message ends with its full name, in the form package:id/et_phone.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
