/*
 * Holds typed references to the views of the certificate crop layout, so callers reach them as
 * fields instead of making repeated findViewById calls. Both inflate overloads end in bind, which
 * is the only place an instance is built. bind looks up every required id under the root in a
 * fixed order. It either returns a binding whose nineteen view fields are all non-null or throws,
 * naming the first id it could not find. The root must be a ConstraintLayout because bind casts
 * it, and each inflate or bind call yields a new instance over the views it is given.
 */
package com.ralvivik.elfinbook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.ralvivik.elfinbook.R;
import com.ralvivik.elfinbook.ui.Widgets.CropImageView;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundLinearLayout;

/**
 * Viewbinding of layout fragment_certificate_crop.
 */
@SuppressWarnings("all")
public final class FragmentCertificateCropBinding implements ViewBinding {
  /**
   * The view handed to bind, kept private and exposed only through getRoot to satisfy the
   * ViewBinding contract.
   */
  @NonNull
  private final ConstraintLayout rootLayout;

  @NonNull
  public final QMUIRoundButton btnFinish;

  @NonNull
  public final ConstraintLayout clBottomBar;

  @NonNull
  public final FrameLayout flTopBar;

  @NonNull
  public final ImageView ivActionFull;

  @NonNull
  public final ImageView ivActionRetake;

  @NonNull
  public final ImageView ivActionRotate;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivNext;

  /**
   * Typed as the app's CropImageView, so the element declared under iv_picture must be that class,
   * or the assignment from findViewById in bind fails with a ClassCastException.
   */
  @NonNull
  public final CropImageView ivPicture;

  @NonNull
  public final ImageView ivPrev;

  @NonNull
  public final LinearLayout llActionFull;

  @NonNull
  public final LinearLayout llActionRetake;

  @NonNull
  public final LinearLayout llActionRotate;

  @NonNull
  public final QMUIRoundLinearLayout llNavigator;

  @NonNull
  public final TextView tvActionCrop;

  @NonNull
  public final TextView tvActionRetake;

  @NonNull
  public final TextView tvActionRotate;

  @NonNull
  public final TextView tvIndex;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private, so bind is the only way to build an instance, and every argument has already passed
   * its null check there.
   */
  private FragmentCertificateCropBinding(@NonNull ConstraintLayout rootLayout,
      @NonNull QMUIRoundButton btnFinish, @NonNull ConstraintLayout clBottomBar,
      @NonNull FrameLayout flTopBar, @NonNull ImageView ivActionFull, @NonNull ImageView ivActionRetake,
      @NonNull ImageView ivActionRotate, @NonNull ImageView ivBack, @NonNull ImageView ivNext,
      @NonNull CropImageView ivPicture, @NonNull ImageView ivPrev, @NonNull LinearLayout llActionFull,
      @NonNull LinearLayout llActionRetake, @NonNull LinearLayout llActionRotate,
      @NonNull QMUIRoundLinearLayout llNavigator, @NonNull TextView tvActionCrop,
      @NonNull TextView tvActionRetake, @NonNull TextView tvActionRotate, @NonNull TextView tvIndex,
      @NonNull TextView tvTitle) {
    this.rootLayout = rootLayout;
    this.btnFinish = btnFinish;
    this.clBottomBar = clBottomBar;
    this.flTopBar = flTopBar;
    this.ivActionFull = ivActionFull;
    this.ivActionRetake = ivActionRetake;
    this.ivActionRotate = ivActionRotate;
    this.ivBack = ivBack;
    this.ivNext = ivNext;
    this.ivPicture = ivPicture;
    this.ivPrev = ivPrev;
    this.llActionFull = llActionFull;
    this.llActionRetake = llActionRetake;
    this.llActionRotate = llActionRotate;
    this.llNavigator = llNavigator;
    this.tvActionCrop = tvActionCrop;
    this.tvActionRetake = tvActionRetake;
    this.tvActionRotate = tvActionRotate;
    this.tvIndex = tvIndex;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // This is the layout's own root, not the parent passed to inflate, because the inflater is
    // always called with attachToRoot false.
    return rootLayout;
  }

  @NonNull
  public static FragmentCertificateCropBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCertificateCropBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build the root's layout params for
    // that parent type without attaching the view; attaching is done by hand below, so the
    // returned view is always the layout root.
    View root = inflater.inflate(R.layout.fragment_certificate_crop, parent, false);
    if (attachToParent) {
      // Throws a NullPointerException if attachToParent is true while parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCertificateCropBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Each step assigns id before calling findViewById, so after a break the variable still holds
    // the missing view's id. For example, a layout lacking both btn_finish and tv_title reports
    // btn_finish, because it is checked first.
    missingId: {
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

      id = R.id.iv_action_full;
      ImageView ivActionFull = rootView.findViewById(id);
      if (ivActionFull == null) {
        break missingId;
      }

      id = R.id.iv_action_retake;
      ImageView ivActionRetake = rootView.findViewById(id);
      if (ivActionRetake == null) {
        break missingId;
      }

      id = R.id.iv_action_rotate;
      ImageView ivActionRotate = rootView.findViewById(id);
      if (ivActionRotate == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = rootView.findViewById(id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_next;
      ImageView ivNext = rootView.findViewById(id);
      if (ivNext == null) {
        break missingId;
      }

      id = R.id.iv_picture;
      CropImageView ivPicture = rootView.findViewById(id);
      if (ivPicture == null) {
        break missingId;
      }

      id = R.id.iv_prev;
      ImageView ivPrev = rootView.findViewById(id);
      if (ivPrev == null) {
        break missingId;
      }

      id = R.id.ll_action_full;
      LinearLayout llActionFull = rootView.findViewById(id);
      if (llActionFull == null) {
        break missingId;
      }

      id = R.id.ll_action_retake;
      LinearLayout llActionRetake = rootView.findViewById(id);
      if (llActionRetake == null) {
        break missingId;
      }

      id = R.id.ll_action_rotate;
      LinearLayout llActionRotate = rootView.findViewById(id);
      if (llActionRotate == null) {
        break missingId;
      }

      id = R.id.ll_navigator;
      QMUIRoundLinearLayout llNavigator = rootView.findViewById(id);
      if (llNavigator == null) {
        break missingId;
      }

      id = R.id.tv_action_crop;
      TextView tvActionCrop = rootView.findViewById(id);
      if (tvActionCrop == null) {
        break missingId;
      }

      id = R.id.tv_action_retake;
      TextView tvActionRetake = rootView.findViewById(id);
      if (tvActionRetake == null) {
        break missingId;
      }

      id = R.id.tv_action_rotate;
      TextView tvActionRotate = rootView.findViewById(id);
      if (tvActionRotate == null) {
        break missingId;
      }

      id = R.id.tv_index;
      TextView tvIndex = rootView.findViewById(id);
      if (tvIndex == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only when all nineteen lookups succeeded; the cast throws ClassCastException if
      // the root is not a ConstraintLayout.
      return new FragmentCertificateCropBinding((ConstraintLayout) rootView, btnFinish, clBottomBar,
          flTopBar, ivActionFull, ivActionRetake, ivActionRotate, ivBack, ivNext, ivPicture,
          ivPrev, llActionFull, llActionRetake, llActionRotate, llNavigator, tvActionCrop,
          tvActionRetake, tvActionRotate, tvIndex, tvTitle);
    }
    // Reached only through a break; getResourceName turns the numeric id into its
    // package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null keeps bind's @NonNull result; code that might bind an
    // incomplete layout has to catch this.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
