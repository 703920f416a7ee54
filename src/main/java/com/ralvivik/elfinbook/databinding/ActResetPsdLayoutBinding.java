/*
 * Binds the reset-password screen layout, whose root is a CoordinatorLayout, to typed fields for
 * two ClearEditText password inputs, a confirm button, a title and an included toolbar. inflate
 * builds the tree from R.layout.act_reset_psd_layout and calls bind. bind finds each view by ID in
 * order and wraps the included toolbar view in a ToolbarTypeNewBinding. The first ID not found
 * makes bind throw a NullPointerException naming it.
 */
package com.ralvivik.elfinbook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

import com.ralvivik.elfinbook.R;
import com.ralvivik.elfinbook.view.ClearEditText;

public final class ActResetPsdLayoutBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final TextView btnConfirm;

  @NonNull
  public final ClearEditText etConfirmPassword;

  @NonNull
  public final ClearEditText etPassword;

  /**
   * A nested binding for the included toolbar, so the toolbar's children are reached through this
   * field rather than by further lookups.
   */
  @NonNull
  public final ToolbarTypeNewBinding toolbar;

  @NonNull
  public final TextView tvTitle;

  private ActResetPsdLayoutBinding(@NonNull CoordinatorLayout rootView,
      @NonNull TextView btnConfirm, @NonNull ClearEditText etConfirmPassword,
      @NonNull ClearEditText etPassword, @NonNull ToolbarTypeNewBinding toolbar,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnConfirm = btnConfirm;
    this.etConfirmPassword = etConfirmPassword;
    this.etPassword = etPassword;
    this.toolbar = toolbar;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActResetPsdLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActResetPsdLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only shapes the root's LayoutParams here; the root itself is
    // returned.
    View root = inflater.inflate(R.layout.act_reset_psd_layout, parent, false);
    if (attachToParent) {
      // attachToParent set to true requires a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActResetPsdLayoutBinding bind(@NonNull View rootView) {
    // On a missing view, control leaves the block with id set to that view's ID.
    int id;
    missingId: {
      id = R.id.btn_confirm;
      TextView btnConfirm = rootView.findViewById(id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = R.id.et_confirm_password;
      ClearEditText etConfirmPassword = rootView.findViewById(id);
      if (etConfirmPassword == null) {
        break missingId;
      }

      id = R.id.et_password;
      ClearEditText etPassword = rootView.findViewById(id);
      if (etPassword == null) {
        break missingId;
      }

      id = R.id.include_toolbar;
      // The include is found by its include_toolbar ID and taken as a plain View for the nested
      // bind.
      View toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }
      // The nested bind throws its own exception if a toolbar child is missing, so tv_title is
      // checked only after the toolbar passes.
      ToolbarTypeNewBinding binding_toolbar = ToolbarTypeNewBinding.bind(toolbar);

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root is cast to CoordinatorLayout, which throws ClassCastException if bind was given a
      // root of another type.
      return new ActResetPsdLayoutBinding((CoordinatorLayout) rootView, btnConfirm,
          etConfirmPassword, etPassword, binding_toolbar, tvTitle);
    }
    // Turns the ID left in id into its resource name, so the message says which of the five
    // lookups failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
