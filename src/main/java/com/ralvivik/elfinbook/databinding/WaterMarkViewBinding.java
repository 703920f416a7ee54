/*
 * Holds typed references to the views of the water_mark_view layout, whose root is a
 * ConstraintLayout. inflate turns the layout into views and hands the root to bind. bind checks
 * eleven children by id, in order from barrier2 to v_dish, and builds an instance only when all of
 * them are present; otherwise it throws, naming the first missing id.
 */
package com.ralvivik.elfinbook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;

import com.ralvivik.elfinbook.R;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundLinearLayout;

public final class WaterMarkViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Bound from the id barrier2, so the field name and the layout id differ.
   */
  @NonNull
  public final Barrier barrier;

  /**
   * A ConstraintLayout Group sets the visibility of the views it references, so changing the
   * visibility of this group or of removeWaterMarkGroup shows or hides several views at once.
   */
  @NonNull
  public final Group closeWaterMarkGroup;

  @NonNull
  public final Group removeWaterMarkGroup;

  @NonNull
  public final ImageView ivArrow;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ImageView ivQrCode;

  /**
   * This type comes from the QMUI library; if the view under ll_clean_water_mark has another type,
   * the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final QMUIRoundLinearLayout llCleanWaterMark;

  @NonNull
  public final Space spaceMargin;

  @NonNull
  public final TextView tvAppDesc;

  @NonNull
  public final TextView tvAppName;

  @NonNull
  public final View vDish;

  private WaterMarkViewBinding(@NonNull ConstraintLayout rootView, @NonNull Barrier barrier,
      @NonNull Group closeWaterMarkGroup, @NonNull Group removeWaterMarkGroup,
      @NonNull ImageView ivArrow, @NonNull ImageView ivClose, @NonNull ImageView ivQrCode,
      @NonNull QMUIRoundLinearLayout llCleanWaterMark, @NonNull Space spaceMargin,
      @NonNull TextView tvAppDesc, @NonNull TextView tvAppName, @NonNull View vDish) {
    this.rootView = rootView;
    this.barrier = barrier;
    this.closeWaterMarkGroup = closeWaterMarkGroup;
    this.removeWaterMarkGroup = removeWaterMarkGroup;
    this.ivArrow = ivArrow;
    this.ivClose = ivClose;
    this.ivQrCode = ivQrCode;
    this.llCleanWaterMark = llCleanWaterMark;
    this.spaceMargin = spaceMargin;
    this.tvAppDesc = tvAppDesc;
    this.tvAppName = tvAppName;
    this.vDish = vDish;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WaterMarkViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WaterMarkViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is always off here, so the inflater returns the layout root itself; when
    // attachToParent is true, that root is then added to parent, which must therefore be non-null.
    View root = inflater.inflate(R.layout.water_mark_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WaterMarkViewBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Lookups run in field order, and the first null breaks out with id still set to that lookup;
    // for example, a layout that lacks both iv_close and v_dish reports iv_close.
    missingId: {
      id = R.id.barrier2;
      Barrier barrier = rootView.findViewById(id);
      if (barrier == null) {
        break missingId;
      }

      id = R.id.g_close_water_mark;
      Group closeWaterMarkGroup = rootView.findViewById(id);
      if (closeWaterMarkGroup == null) {
        break missingId;
      }

      id = R.id.g_remove_water_mark;
      Group removeWaterMarkGroup = rootView.findViewById(id);
      if (removeWaterMarkGroup == null) {
        break missingId;
      }

      id = R.id.iv_arrow;
      ImageView ivArrow = rootView.findViewById(id);
      if (ivArrow == null) {
        break missingId;
      }

      id = R.id.iv_close;
      ImageView ivClose = rootView.findViewById(id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.iv_qr_code;
      ImageView ivQrCode = rootView.findViewById(id);
      if (ivQrCode == null) {
        break missingId;
      }

      id = R.id.ll_clean_water_mark;
      QMUIRoundLinearLayout llCleanWaterMark = rootView.findViewById(id);
      if (llCleanWaterMark == null) {
        break missingId;
      }

      id = R.id.space_margin;
      Space spaceMargin = rootView.findViewById(id);
      if (spaceMargin == null) {
        break missingId;
      }

      id = R.id.tv_app_desc;
      TextView tvAppDesc = rootView.findViewById(id);
      if (tvAppDesc == null) {
        break missingId;
      }

      id = R.id.tv_app_name;
      TextView tvAppName = rootView.findViewById(id);
      if (tvAppName == null) {
        break missingId;
      }

      id = R.id.v_dish;
      View vDish = rootView.findViewById(id);
      if (vDish == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException.
      return new WaterMarkViewBinding((ConstraintLayout) rootView, barrier, closeWaterMarkGroup,
          removeWaterMarkGroup, ivArrow, ivClose, ivQrCode, llCleanWaterMark, spaceMargin,
          tvAppDesc, tvAppName, vDish);
    }
    // getResourceName converts the failing numeric id into its readable resource name for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
