/*
 * Binds twelve views of the act_invail_phone_layout resource to typed fields, among them three
 * ClearEditText fields, two ConstraintLayout Group helpers, a Guideline and a nested toolbar
 * binding. inflate produces the tree and passes its root to bind. bind resolves each ID in a fixed
 * order and creates the binding only after all twelve are found, so every field stays non-null for
 * the object's whole life.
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

public final class ActInvailPhoneLayoutBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final TextView confirmButton;

  @NonNull
  public final ClearEditText emailEdit;

  @NonNull
  public final ClearEditText phoneEdit;

  @NonNull
  public final ClearEditText verifyCodeEdit;

  /**
   * Group and Guideline are ConstraintLayout helpers rather than visible content: a Group applies
   * visibility to the views it references, and a Guideline is a positioning anchor. bind still
   * requires both, so removing one from the layout makes bind throw.
   */
  @NonNull
  public final Group emailGroup;

  @NonNull
  public final Group phoneGroup;

  @NonNull
  public final Guideline accountGuideline;

  /**
   * A nested binding, not a view. It wraps the view found at include_toolbar.
   */
  @NonNull
  public final ToolbarTypeNewBinding toolbar;

  @NonNull
  public final TextView areaCodeText;

  @NonNull
  public final TextView sendCodeText;

  @NonNull
  public final TextView tipsText;

  @NonNull
  public final TextView titleText;

  /**
   * Private; bind is the only caller and passes the views in the same order the fields are
   * declared.
   */
  private ActInvailPhoneLayoutBinding(@NonNull CoordinatorLayout rootView,
      @NonNull TextView confirmButton, @NonNull ClearEditText emailEdit,
      @NonNull ClearEditText phoneEdit, @NonNull ClearEditText verifyCodeEdit,
      @NonNull Group emailGroup, @NonNull Group phoneGroup, @NonNull Guideline accountGuideline,
      @NonNull ToolbarTypeNewBinding toolbar, @NonNull TextView areaCodeText,
      @NonNull TextView sendCodeText, @NonNull TextView tipsText, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.confirmButton = confirmButton;
    this.emailEdit = emailEdit;
    this.phoneEdit = phoneEdit;
    this.verifyCodeEdit = verifyCodeEdit;
    this.emailGroup = emailGroup;
    this.phoneGroup = phoneGroup;
    this.accountGuideline = accountGuideline;
    this.toolbar = toolbar;
    this.areaCodeText = areaCodeText;
    this.sendCodeText = sendCodeText;
    this.tipsText = tipsText;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActInvailPhoneLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActInvailPhoneLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout parameters but is not attached here, so the inflater returns the
    // layout's root itself instead of parent.
    View root = inflater.inflate(R.layout.act_invail_phone_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActInvailPhoneLayoutBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.btn_confirm;
      TextView confirmButton = rootView.findViewById(id);
      if (confirmButton == null) {
        break missingId;
      }

      id = R.id.et_email;
      ClearEditText emailEdit = rootView.findViewById(id);
      if (emailEdit == null) {
        break missingId;
      }

      id = R.id.et_phone;
      ClearEditText phoneEdit = rootView.findViewById(id);
      if (phoneEdit == null) {
        break missingId;
      }

      id = R.id.et_verify_code;
      ClearEditText verifyCodeEdit = rootView.findViewById(id);
      if (verifyCodeEdit == null) {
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

      id = R.id.gl_account;
      Guideline accountGuideline = rootView.findViewById(id);
      if (accountGuideline == null) {
        break missingId;
      }

      // Found as a plain View and handed to ToolbarTypeNewBinding.bind. The null check comes
      // first, so that call never receives null.
      id = R.id.include_toolbar;
      View includeToolbar = rootView.findViewById(id);
      if (includeToolbar == null) {
        break missingId;
      }
      ToolbarTypeNewBinding toolbar = ToolbarTypeNewBinding.bind(includeToolbar);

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

      id = R.id.tv_tips;
      TextView tipsText = rootView.findViewById(id);
      if (tipsText == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView titleText = rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      // The cast assumes the root is a CoordinatorLayout. A different root type throws
      // ClassCastException here, after every lookup has already passed.
      return new ActInvailPhoneLayoutBinding((CoordinatorLayout) rootView, confirmButton, emailEdit,
          phoneEdit, verifyCodeEdit, emailGroup, phoneGroup, accountGuideline, toolbar,
          areaCodeText, sendCodeText, tipsText, titleText);
    }
    // For example, a layout lacking tv_send_code passes the first nine checks and breaks at that
    // one. The message then names tv_send_code's resource, not any later view that is also
    // missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
