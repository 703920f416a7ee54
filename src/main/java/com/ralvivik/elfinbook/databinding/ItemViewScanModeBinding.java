/*
 * Exposes the ConstraintLayout root of item_view_scan_mode with a QMUIRadiusImageView and a
 * TextView as typed fields, obtained through inflate and bind.
 */
package com.ralvivik.elfinbook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.ralvivik.elfinbook.R;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;

public final class ItemViewScanModeBinding implements ViewBinding {
  /**
   * The view bind was given, narrowed to ConstraintLayout; getRoot returns it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final QMUIRadiusImageView ivModePreview;

  @NonNull
  public final TextView tvModeName;

  private ItemViewScanModeBinding(@NonNull ConstraintLayout rootView,
      @NonNull QMUIRadiusImageView ivModePreview, @NonNull TextView tvModeName) {
    this.rootView = rootView;
    this.ivModePreview = ivModePreview;
    this.tvModeName = tvModeName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemViewScanModeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemViewScanModeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached, with parent used only for layout params; addView below attaches it and
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_view_scan_mode, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemViewScanModeBinding bind(@NonNull View rootView) {
    // On the first missing view, break out and report its id.
    int id;
    missingId: {
      id = R.id.iv_mode_preview;
      // The assignment casts the found view to QMUIRadiusImageView, so a view of another class
      // with this id throws ClassCastException.
      QMUIRadiusImageView ivModePreview = rootView.findViewById(id);
      if (ivModePreview == null) {
        break missingId;
      }

      id = R.id.tv_mode_name;
      TextView tvModeName = rootView.findViewById(id);
      if (tvModeName == null) {
        break missingId;
      }

      return new ItemViewScanModeBinding((ConstraintLayout) rootView, ivModePreview, tvModeName);
    }
    // If iv_mode_preview is found but tv_mode_name is not, id is R.id.tv_mode_name and its
    // resource name completes the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
