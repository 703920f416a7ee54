/*
 * Binds the recent-item row. inflate builds the layout under a ConstraintLayout root, and bind
 * fills eight final fields: two ImageViews, three QMUIRadiusImageViews, two TextViews and a plain
 * View. bind looks ids up in the fixed order written below and throws a NullPointerException
 * naming the first one absent, so a bound instance never has a null field.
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
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;

public final class ViewHolderRecentItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivOptionMore;

  /**
   * The three QMUIRadiusImageView fields share one type, so nothing but their ids tells them
   * apart.
   */
  @NonNull
  public final QMUIRadiusImageView ivPaperOne;

  @NonNull
  public final QMUIRadiusImageView ivPaperThree;

  @NonNull
  public final QMUIRadiusImageView ivPaperTwo;

  @NonNull
  public final ImageView ivTakePhoto;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvUpdateTime;

  @NonNull
  public final View vSplitBottom;

  /**
   * Parameter order is one, three, two for the paper views, matching the lookup order in bind;
   * since they share a type, a mismatch would still compile and bind the wrong images.
   */
  private ViewHolderRecentItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivOptionMore, @NonNull QMUIRadiusImageView ivPaperOne,
      @NonNull QMUIRadiusImageView ivPaperThree, @NonNull QMUIRadiusImageView ivPaperTwo,
      @NonNull ImageView ivTakePhoto, @NonNull TextView tvName, @NonNull TextView tvUpdateTime,
      @NonNull View vSplitBottom) {
    this.rootView = rootView;
    this.ivOptionMore = ivOptionMore;
    this.ivPaperOne = ivPaperOne;
    this.ivPaperThree = ivPaperThree;
    this.ivPaperTwo = ivPaperTwo;
    this.ivTakePhoto = ivTakePhoto;
    this.tvName = tvName;
    this.tvUpdateTime = tvUpdateTime;
    this.vSplitBottom = vSplitBottom;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewHolderRecentItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewHolderRecentItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the inflater returns the row root rather than parent, so bind gets
    // the view it expects; parent only provides layout params.
    View root = inflater.inflate(R.layout.view_holder_recent_item, parent, false);
    // Only valid with a non-null parent; otherwise addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewHolderRecentItemBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; id then names it in the error.
    int id;
    missingId: {
      id = R.id.iv_option_more;
      ImageView ivOptionMore = (ImageView) rootView.findViewById(id);
      if (ivOptionMore == null) {
        break missingId;
      }

      // Paper lookups run one, three, two; when several are missing, the earliest in this order is
      // the one reported.
      id = R.id.iv_paper_one;
      QMUIRadiusImageView ivPaperOne = (QMUIRadiusImageView) rootView.findViewById(id);
      if (ivPaperOne == null) {
        break missingId;
      }

      id = R.id.iv_paper_three;
      QMUIRadiusImageView ivPaperThree = (QMUIRadiusImageView) rootView.findViewById(id);
      if (ivPaperThree == null) {
        break missingId;
      }

      id = R.id.iv_paper_two;
      QMUIRadiusImageView ivPaperTwo = (QMUIRadiusImageView) rootView.findViewById(id);
      if (ivPaperTwo == null) {
        break missingId;
      }

      id = R.id.iv_take_photo;
      ImageView ivTakePhoto = (ImageView) rootView.findViewById(id);
      if (ivTakePhoto == null) {
        break missingId;
      }

      // findViewById searches only this root and its descendants, so the same id name used in
      // other layouts does not clash.
      id = R.id.tv_name;
      TextView tvName = (TextView) rootView.findViewById(id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_update_time;
      TextView tvUpdateTime = (TextView) rootView.findViewById(id);
      if (tvUpdateTime == null) {
        break missingId;
      }

      id = R.id.v_split_bottom;
      View vSplitBottom = rootView.findViewById(id);
      if (vSplitBottom == null) {
        break missingId;
      }

      // The cast to ConstraintLayout happens after every lookup passes; another root type fails
      // here with ClassCastException.
      return new ViewHolderRecentItemBinding((ConstraintLayout) rootView, ivOptionMore, ivPaperOne,
          ivPaperThree, ivPaperTwo, ivTakePhoto, tvName, tvUpdateTime, vSplitBottom);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
