/*
 * Gives typed access to the views of the image crop layout: a CropImageView plus resize and rotate
 * controls, a back button and a completion button. bind looks up ten ids in order and builds the
 * binding only when all are present; otherwise it throws for the first missing one. tl_tool_bar is
 * bound here as a ConstraintLayout, whereas the effects adjust and image preview bindings type
 * that id as a Toolbar. The root is cast to ConstraintLayout as well.
 */
package com.ralvivik.elfinbook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.ralvivik.elfinbook.R;
import com.ralvivik.elfinbook.ui.Widgets.CropImageView;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

/**
 * Viewbinding of layout fragment_image_crop.
 */
@SuppressWarnings("all")
public final class FragmentImageCropBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootLayout;

  @NonNull
  public final QMUIRoundButton btnComplete;

  @NonNull
  public final ConstraintLayout clBottomBar;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final CropImageView ivPicture;

  @NonNull
  public final ImageView ivResize;

  @NonNull
  public final ImageView ivRotate;

  /**
   * A ConstraintLayout, not a Toolbar; the layout element under tl_tool_bar must match this type,
   * or the lookup in bind fails with a ClassCastException.
   */
  @NonNull
  public final ConstraintLayout tlToolBar;

  @NonNull
  public final TextView tvResize;

  @NonNull
  public final TextView tvRotate;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private, so instances exist only after bind has checked every view.
   */
  private FragmentImageCropBinding(@NonNull ConstraintLayout rootLayout,
      @NonNull QMUIRoundButton btnComplete, @NonNull ConstraintLayout clBottomBar,
      @NonNull ImageView ivBack, @NonNull CropImageView ivPicture, @NonNull ImageView ivResize,
      @NonNull ImageView ivRotate, @NonNull ConstraintLayout tlToolBar, @NonNull TextView tvResize,
      @NonNull TextView tvRotate, @NonNull TextView tvTitle) {
    this.rootLayout = rootLayout;
    this.btnComplete = btnComplete;
    this.clBottomBar = clBottomBar;
    this.ivBack = ivBack;
    this.ivPicture = ivPicture;
    this.ivResize = ivResize;
    this.ivRotate = ivRotate;
    this.tlToolBar = tlToolBar;
    this.tvResize = tvResize;
    this.tvRotate = tvRotate;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the inflated layout root, which is never the parent passed to inflate.
    return rootLayout;
  }

  @NonNull
  public static FragmentImageCropBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root is neither attached nor given parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentImageCropBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so that the inflater returns the layout root; the parent, if
    // any, only shapes its layout params.
    View root = inflater.inflate(R.layout.fragment_image_crop, parent, false);
    if (attachToParent) {
      // Requires a non-null parent; with null, addView throws a NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentImageCropBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // For a layout missing iv_resize and tv_rotate, id stops at R.id.iv_resize because it is
    // checked first, and only that name is reported.
    missingId: {
      id = R.id.btn_complete;
      QMUIRoundButton btnComplete = rootView.findViewById(id);
      if (btnComplete == null) {
        break missingId;
      }

      id = R.id.cl_bottom_bar;
      ConstraintLayout clBottomBar = rootView.findViewById(id);
      if (clBottomBar == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = rootView.findViewById(id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_picture;
      CropImageView ivPicture = rootView.findViewById(id);
      if (ivPicture == null) {
        break missingId;
      }

      id = R.id.iv_resize;
      ImageView ivResize = rootView.findViewById(id);
      if (ivResize == null) {
        break missingId;
      }

      id = R.id.iv_rotate;
      ImageView ivRotate = rootView.findViewById(id);
      if (ivRotate == null) {
        break missingId;
      }

      id = R.id.tl_tool_bar;
      ConstraintLayout tlToolBar = rootView.findViewById(id);
      if (tlToolBar == null) {
        break missingId;
      }

      id = R.id.tv_resize;
      TextView tvResize = rootView.findViewById(id);
      if (tvResize == null) {
        break missingId;
      }

      id = R.id.tv_rotate;
      TextView tvRotate = rootView.findViewById(id);
      if (tvRotate == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // All ten views were found; the cast throws ClassCastException if the root is not a
      // ConstraintLayout.
      return new FragmentImageCropBinding((ConstraintLayout) rootView, btnComplete, clBottomBar,
          ivBack, ivPicture, ivResize, ivRotate, tlToolBar, tvResize, tvRotate, tvTitle);
    }
    // Reached only through a break; the resource name identifies the missing view in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
