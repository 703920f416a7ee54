/*
 * Binds the upgrade guide card layout, giving callers three ImageViews and two TextViews under a
 * ConstraintLayout root. inflate creates the tree and passes its root to bind. bind looks each id
 * up in order and either builds the holder or throws, naming the first id not found.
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

public final class ViewHolderUpgradePremiumGuideBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ImageView ivGoUpgrade;

  @NonNull
  public final ImageView ivProductSample;

  @NonNull
  public final TextView tvDesc;

  @NonNull
  public final TextView tvTitle;

  /**
   * Only reachable through bind, so every argument has already been checked non-null.
   */
  private ViewHolderUpgradePremiumGuideBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivClose, @NonNull ImageView ivGoUpgrade,
      @NonNull ImageView ivProductSample, @NonNull TextView tvDesc, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.ivClose = ivClose;
    this.ivGoUpgrade = ivGoUpgrade;
    this.ivProductSample = ivProductSample;
    this.tvDesc = tvDesc;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewHolderUpgradePremiumGuideBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container, and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewHolderUpgradePremiumGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the return value as this layout's root instead of parent, which
    // bind needs.
    View root = inflater.inflate(R.layout.view_holder_upgrade_premium_guide, parent, false);
    // A true flag needs a non-null parent, or addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewHolderUpgradePremiumGuideBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; id then names it in the error.
    int id;
    missingId: {
      // Lookups start at iv_close and end at tv_title; the earliest missing id in this sequence is
      // the one reported.
      id = R.id.iv_close;
      ImageView ivClose = (ImageView) rootView.findViewById(id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.iv_go_upgrade;
      ImageView ivGoUpgrade = (ImageView) rootView.findViewById(id);
      if (ivGoUpgrade == null) {
        break missingId;
      }

      id = R.id.iv_product_sample;
      ImageView ivProductSample = (ImageView) rootView.findViewById(id);
      if (ivProductSample == null) {
        break missingId;
      }

      id = R.id.tv_desc;
      TextView tvDesc = (TextView) rootView.findViewById(id);
      if (tvDesc == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = (TextView) rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root cast runs only once all five views are found; a root that is not a
      // ConstraintLayout throws ClassCastException.
      return new ViewHolderUpgradePremiumGuideBinding((ConstraintLayout) rootView, ivClose,
          ivGoUpgrade, ivProductSample, tvDesc, tvTitle);
    }
    // getResourceName turns the int id into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
