/*
 * Gives typed access to toolbar_recycle_bin, whose root is itself an androidx Toolbar holding four
 * ImageViews, a title LinearLayout and two TextViews. Both inflate overloads end in bind, which
 * checks the seven child ids in order and throws on the first absent one; getRoot hands back the
 * Toolbar itself.
 */
package com.ralvivik.elfinbook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

import com.ralvivik.elfinbook.R;

public final class ToolbarRecycleBinBinding implements ViewBinding {
  /**
   * Typed as the androidx Toolbar, so getRoot() needs no cast for toolbar calls, and a root of the
   * platform Toolbar class would fail the cast in bind.
   */
  @NonNull
  private final Toolbar rootView;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivClearAll;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final ImageView ivManage;

  @NonNull
  public final LinearLayout llTitle;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvTitle;

  private ToolbarRecycleBinBinding(@NonNull Toolbar rootView, @NonNull ImageView ivBack,
      @NonNull ImageView ivClearAll, @NonNull ImageView ivIcon, @NonNull ImageView ivManage,
      @NonNull LinearLayout llTitle, @NonNull TextView tvCancel, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.ivClearAll = ivClearAll;
    this.ivIcon = ivIcon;
    this.ivManage = ivManage;
    this.llTitle = llTitle;
    this.tvCancel = tvCancel;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public Toolbar getRoot() {
    return rootView;
  }

  @NonNull
  public static ToolbarRecycleBinBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToolbarRecycleBinBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root's layout params come from parent; it is attached only by addView, which throws when
    // attachToParent is true and parent is null.
    View root = inflater.inflate(R.layout.toolbar_recycle_bin, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToolbarRecycleBinBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; a missing one breaks out with its id.
    int id;
    missingId: {
      // Lookups follow field order, so with both iv_back and iv_manage absent the error names
      // iv_back and the later lookups never run.
      id = R.id.iv_back;
      ImageView ivBack = rootView.findViewById(id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_clear_all;
      ImageView ivClearAll = rootView.findViewById(id);
      if (ivClearAll == null) {
        break missingId;
      }

      id = R.id.iv_icon;
      ImageView ivIcon = rootView.findViewById(id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.iv_manage;
      ImageView ivManage = rootView.findViewById(id);
      if (ivManage == null) {
        break missingId;
      }

      id = R.id.ll_title;
      LinearLayout llTitle = rootView.findViewById(id);
      if (llTitle == null) {
        break missingId;
      }

      id = R.id.tv_cancel;
      TextView tvCancel = rootView.findViewById(id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // Each child must match its declared class, such as ll_title being a LinearLayout, or its
      // lookup's assignment throws ClassCastException; this root cast runs only after all seven
      // lookups.
      return new ToolbarRecycleBinBinding((Toolbar) rootView, ivBack, ivClearAll, ivIcon, ivManage,
          llTitle, tvCancel, tvTitle);
    }
    // If only tv_title is absent, six lookups pass, id is left at R.id.tv_title, and the message
    // gives that id's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
