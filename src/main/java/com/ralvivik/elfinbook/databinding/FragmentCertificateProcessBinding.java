/*
 * Gives typed access to the views of the certificate process layout, among them a PinchImageView
 * and two QMUIRoundButtons. Inflation always leads into bind, which resolves ten ids under the
 * root in declaration order. bind either builds a binding with every field set or throws for the
 * first id it cannot find. The root view is cast to ConstraintLayout, so the layout's top element
 * must be one.
 */
package com.ralvivik.elfinbook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.ralvivik.elfinbook.R;
import com.ralvivik.elfinbook.ui.Widgets.PinchImageView;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

/**
 * Viewbinding of layout fragment_certificate_process.
 */
@SuppressWarnings("all")
public final class FragmentCertificateProcessBinding implements ViewBinding {
  /**
   * Same view that was passed to bind; only getRoot exposes it.
   */
  @NonNull
  private final ConstraintLayout rootLayout;

  @NonNull
  public final QMUIRoundButton btnCrop;

  @NonNull
  public final QMUIRoundButton btnFinish;

  @NonNull
  public final ConstraintLayout clBottomBar;

  @NonNull
  public final FrameLayout flTopBar;

  @NonNull
  public final ImageView ivActionWaterMark;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final PinchImageView ivProcessed;

  @NonNull
  public final TextView tvActionCrop;

  @NonNull
  public final TextView tvActionWaterMark;

  @NonNull
  public final TextView tvTitle;

  /**
   * Only bind calls this, after every lookup returned non-null.
   */
  private FragmentCertificateProcessBinding(@NonNull ConstraintLayout rootLayout,
      @NonNull QMUIRoundButton btnCrop, @NonNull QMUIRoundButton btnFinish,
      @NonNull ConstraintLayout clBottomBar, @NonNull FrameLayout flTopBar,
      @NonNull ImageView ivActionWaterMark, @NonNull ImageView ivBack,
      @NonNull PinchImageView ivProcessed, @NonNull TextView tvActionCrop,
      @NonNull TextView tvActionWaterMark, @NonNull TextView tvTitle) {
    this.rootLayout = rootLayout;
    this.btnCrop = btnCrop;
    this.btnFinish = btnFinish;
    this.clBottomBar = clBottomBar;
    this.flTopBar = flTopBar;
    this.ivActionWaterMark = ivActionWaterMark;
    this.ivBack = ivBack;
    this.ivProcessed = ivProcessed;
    this.tvActionCrop = tvActionCrop;
    this.tvActionWaterMark = tvActionWaterMark;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the inflated layout root even when inflate attached it to a parent.
    return rootLayout;
  }

  @NonNull
  public static FragmentCertificateProcessBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut with no parent, so the root receives no parent-derived layout params and is never
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCertificateProcessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to build layout params here; attachment happens separately so the
    // result is the layout root.
    View root = inflater.inflate(R.layout.fragment_certificate_process, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true, or addView throws a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCertificateProcessBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // If only iv_processed is absent, the six lookups before it pass, id is left at
    // R.id.iv_processed, and the exception names that entry.
    missingId: {
      id = R.id.btn_crop;
      QMUIRoundButton btnCrop = rootView.findViewById(id);
      if (btnCrop == null) {
        break missingId;
      }

      id = R.id.btn_finish;
      QMUIRoundButton btnFinish = rootView.findViewById(id);
      if (btnFinish == null) {
        break missingId;
      }

      id = R.id.cl_bottom_bar;
      ConstraintLayout clBottomBar = rootView.findViewById(id);
      if (clBottomBar == null) {
        break missingId;
      }

      id = R.id.fl_top_bar;
      FrameLayout flTopBar = rootView.findViewById(id);
      if (flTopBar == null) {
        break missingId;
      }

      id = R.id.iv_action_water_mark;
      ImageView ivActionWaterMark = rootView.findViewById(id);
      if (ivActionWaterMark == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = rootView.findViewById(id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_processed;
      PinchImageView ivProcessed = rootView.findViewById(id);
      if (ivProcessed == null) {
        break missingId;
      }

      id = R.id.tv_action_crop;
      TextView tvActionCrop = rootView.findViewById(id);
      if (tvActionCrop == null) {
        break missingId;
      }

      id = R.id.tv_action_water_mark;
      TextView tvActionWaterMark = rootView.findViewById(id);
      if (tvActionWaterMark == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // All ten lookups passed; the cast throws ClassCastException if the root is not a
      // ConstraintLayout.
      return new FragmentCertificateProcessBinding((ConstraintLayout) rootView, btnCrop, btnFinish,
          clBottomBar, flTopBar, ivActionWaterMark, ivBack, ivProcessed, tvActionCrop,
          tvActionWaterMark, tvTitle);
    }
    // Converts the leftover id into its resource name so the message says which view the layout
    // lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
