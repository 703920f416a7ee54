/*
 * Binds the preview card layout. inflate builds the view tree under a CardView root, and bind
 * resolves twelve child views by id into final fields, giving callers typed access to the image,
 * watermark block, QR code and the app name and description texts. Lookups run in a fixed order
 * and stop at the first absent id, whose resource name goes into the thrown NullPointerException.
 * A layout missing several views therefore reports only the earliest one in that order.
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
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;

import com.ralvivik.elfinbook.R;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundLinearLayout;

public final class ViewHolderPdfPreviewItemBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  /**
   * Found under id barrier2. A ConstraintLayout Barrier draws nothing, and its position follows
   * the views it references.
   */
  @NonNull
  public final Barrier barrier;

  @NonNull
  public final ConstraintLayout clWaterMark;

  /**
   * A ConstraintLayout Group: setting its visibility applies to every view it references in the
   * layout, so callers can hide or show them as one.
   */
  @NonNull
  public final Group gRemoveWaterMark;

  @NonNull
  public final ImageView ivArrow;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ImageView ivPic;

  @NonNull
  public final ImageView ivQrCode;

  @NonNull
  public final QMUIRoundLinearLayout llCleanWaterMark;

  /**
   * A Space draws nothing and only takes up room in the layout.
   */
  @NonNull
  public final Space spaceMargin;

  @NonNull
  public final TextView tvAppDesc;

  @NonNull
  public final TextView tvAppName;

  @NonNull
  public final View vDish;

  /**
   * Parameters are positional and several share a type (four ImageViews, two TextViews), so
   * reordering them here or in bind's call swaps fields without a compile error.
   */
  private ViewHolderPdfPreviewItemBinding(@NonNull CardView rootView, @NonNull Barrier barrier,
      @NonNull ConstraintLayout clWaterMark, @NonNull Group gRemoveWaterMark,
      @NonNull ImageView ivArrow, @NonNull ImageView ivClose, @NonNull ImageView ivPic,
      @NonNull ImageView ivQrCode, @NonNull QMUIRoundLinearLayout llCleanWaterMark,
      @NonNull Space spaceMargin, @NonNull TextView tvAppDesc, @NonNull TextView tvAppName,
      @NonNull View vDish) {
    this.rootView = rootView;
    this.barrier = barrier;
    this.clWaterMark = clWaterMark;
    this.gRemoveWaterMark = gRemoveWaterMark;
    this.ivArrow = ivArrow;
    this.ivClose = ivClose;
    this.ivPic = ivPic;
    this.ivQrCode = ivQrCode;
    this.llCleanWaterMark = llCleanWaterMark;
    this.spaceMargin = spaceMargin;
    this.tvAppDesc = tvAppDesc;
    this.tvAppName = tvAppName;
    this.vDish = vDish;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewHolderPdfPreviewItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewHolderPdfPreviewItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes inflate return the card itself rather than parent, and bind needs
    // the card as its root; parent, when given, still sets the layout params.
    View root = inflater.inflate(R.layout.view_holder_pdf_preview_item, parent, false);
    // Requires a non-null parent when true; addView on null throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewHolderPdfPreviewItemBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; id then names it in the error.
    int id;
    missingId: {
      id = R.id.barrier2;
      Barrier barrier = (Barrier) rootView.findViewById(id);
      if (barrier == null) {
        break missingId;
      }

      id = R.id.cl_water_mark;
      ConstraintLayout clWaterMark = (ConstraintLayout) rootView.findViewById(id);
      if (clWaterMark == null) {
        break missingId;
      }

      id = R.id.g_remove_water_mark;
      Group gRemoveWaterMark = (Group) rootView.findViewById(id);
      if (gRemoveWaterMark == null) {
        break missingId;
      }

      id = R.id.iv_arrow;
      ImageView ivArrow = (ImageView) rootView.findViewById(id);
      if (ivArrow == null) {
        break missingId;
      }

      id = R.id.iv_close;
      ImageView ivClose = (ImageView) rootView.findViewById(id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.iv_pic;
      ImageView ivPic = (ImageView) rootView.findViewById(id);
      if (ivPic == null) {
        break missingId;
      }

      id = R.id.iv_qr_code;
      ImageView ivQrCode = (ImageView) rootView.findViewById(id);
      if (ivQrCode == null) {
        break missingId;
      }

      id = R.id.ll_clean_water_mark;
      // QMUIRoundLinearLayout comes from the QMUI library; the cast fails with ClassCastException
      // if the layout uses another view type under this id.
      QMUIRoundLinearLayout llCleanWaterMark = (QMUIRoundLinearLayout) rootView.findViewById(id);
      if (llCleanWaterMark == null) {
        break missingId;
      }

      id = R.id.space_margin;
      Space spaceMargin = (Space) rootView.findViewById(id);
      if (spaceMargin == null) {
        break missingId;
      }

      id = R.id.tv_app_desc;
      TextView tvAppDesc = (TextView) rootView.findViewById(id);
      if (tvAppDesc == null) {
        break missingId;
      }

      id = R.id.tv_app_name;
      TextView tvAppName = (TextView) rootView.findViewById(id);
      if (tvAppName == null) {
        break missingId;
      }

      id = R.id.v_dish;
      View vDish = rootView.findViewById(id);
      if (vDish == null) {
        break missingId;
      }

      // Reached only when all twelve lookups succeeded; the root must be a CardView or the cast
      // throws.
      return new ViewHolderPdfPreviewItemBinding((CardView) rootView, barrier, clWaterMark,
          gRemoveWaterMark, ivArrow, ivClose, ivPic, ivQrCode, llCleanWaterMark, spaceMargin,
          tvAppDesc, tvAppName, vDish);
    }
    // getResourceName gives the full package:type/entry form, so the message names the exact id
    // that was absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
