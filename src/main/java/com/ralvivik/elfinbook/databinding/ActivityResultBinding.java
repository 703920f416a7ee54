/*
 * Holds typed references to the result layout: three ConstraintLayout sections, six Guidelines,
 * three ImageViews and eight TextViews under a CoordinatorLayout root. inflate loads the layout
 * and passes its root to bind. bind searches for each of the twenty ids in a fixed order and
 * builds the holder only when all are found. Otherwise it throws a NullPointerException carrying
 * the resource name of the first missing id in lookup order, and returns nothing.
 */
package com.ralvivik.elfinbook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

import com.ralvivik.elfinbook.R;

public final class ActivityResultBinding implements ViewBinding {
  /**
   * Returned by getRoot; it is not looked up, only cast from the view passed to bind.
   */
  private final CoordinatorLayout rootView;

  public final ConstraintLayout clBuySuccessful;

  public final ConstraintLayout clUserUpgrade;

  public final ConstraintLayout clWebLogin;

  /**
   * Guidelines are required like any other view: a layout without one of these ids fails bind just
   * as a missing text view would.
   */
  public final Guideline glBottomMargin;

  public final Guideline glBuyBottomMargin;

  public final Guideline glBuyMargin;

  public final Guideline glMargin;

  public final Guideline glUpgradeBottomMargin;

  public final Guideline glUserMargin;

  public final ImageView ivBuyTip;

  public final ImageView ivTip;

  public final ImageView ivUpgradeTip;

  public final TextView tvBuyConfirm;

  public final TextView tvBuyTitle;

  public final TextView tvConfirm;

  public final TextView tvTip;

  public final TextView tvUpgradeConfirm;

  public final TextView tvUpgradeTip;

  public final TextView tvUpgradeTitle;

  public final TextView tvVipTime;

  /**
   * Parameter order must match the argument order at the end of bind. The six Guidelines and eight
   * TextViews share types, so a swap would compile yet bind the wrong views.
   */
  private ActivityResultBinding(CoordinatorLayout rootView,
      ConstraintLayout clBuySuccessful, ConstraintLayout clUserUpgrade,
      ConstraintLayout clWebLogin, Guideline glBottomMargin,
      Guideline glBuyBottomMargin, Guideline glBuyMargin,
      Guideline glMargin, Guideline glUpgradeBottomMargin,
      Guideline glUserMargin, ImageView ivBuyTip, ImageView ivTip,
      ImageView ivUpgradeTip, TextView tvBuyConfirm, TextView tvBuyTitle,
      TextView tvConfirm, TextView tvTip, TextView tvUpgradeConfirm,
      TextView tvUpgradeTip, TextView tvUpgradeTitle,
      TextView tvVipTime) {
    this.rootView = rootView;
    this.clBuySuccessful = clBuySuccessful;
    this.clUserUpgrade = clUserUpgrade;
    this.clWebLogin = clWebLogin;
    this.glBottomMargin = glBottomMargin;
    this.glBuyBottomMargin = glBuyBottomMargin;
    this.glBuyMargin = glBuyMargin;
    this.glMargin = glMargin;
    this.glUpgradeBottomMargin = glUpgradeBottomMargin;
    this.glUserMargin = glUserMargin;
    this.ivBuyTip = ivBuyTip;
    this.ivTip = ivTip;
    this.ivUpgradeTip = ivUpgradeTip;
    this.tvBuyConfirm = tvBuyConfirm;
    this.tvBuyTitle = tvBuyTitle;
    this.tvConfirm = tvConfirm;
    this.tvTip = tvTip;
    this.tvUpgradeConfirm = tvUpgradeConfirm;
    this.tvUpgradeTip = tvUpgradeTip;
    this.tvUpgradeTitle = tvUpgradeTitle;
    this.tvVipTime = tvVipTime;
  }

  @Override
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  public static ActivityResultBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivityResultBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // parent is used here only for the root's layout params; it must be non-null when
    // attachToParent is true, since addView is then called on it.
    View root = inflater.inflate(R.layout.activity_result, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityResultBinding bind(View rootView) {
    // Any missing view breaks out so its resource name can be reported.
    int id;
    // Control can leave this labelled block only through a break, because the block ends in a
    // return; every break lands on the error path below.
    missingId: {
      // With gl_margin and tv_tip both missing, gl_margin is reported, because it is searched
      // earlier.
      id = R.id.cl_buy_successful;
      ConstraintLayout clBuySuccessful = rootView.findViewById(id);
      if (clBuySuccessful == null) {
        break missingId;
      }

      id = R.id.cl_user_upgrade;
      ConstraintLayout clUserUpgrade = rootView.findViewById(id);
      if (clUserUpgrade == null) {
        break missingId;
      }

      id = R.id.cl_web_login;
      ConstraintLayout clWebLogin = rootView.findViewById(id);
      if (clWebLogin == null) {
        break missingId;
      }

      id = R.id.gl_bottom_margin;
      // The assignment to Guideline relies on findViewById's inferred return type, so a view of
      // another type with this id throws ClassCastException instead of reaching the null check.
      Guideline glBottomMargin = rootView.findViewById(id);
      if (glBottomMargin == null) {
        break missingId;
      }

      id = R.id.gl_buy_bottom_margin;
      Guideline glBuyBottomMargin = rootView.findViewById(id);
      if (glBuyBottomMargin == null) {
        break missingId;
      }

      id = R.id.gl_buy_margin;
      Guideline glBuyMargin = rootView.findViewById(id);
      if (glBuyMargin == null) {
        break missingId;
      }

      id = R.id.gl_margin;
      Guideline glMargin = rootView.findViewById(id);
      if (glMargin == null) {
        break missingId;
      }

      id = R.id.gl_upgrade_bottom_margin;
      Guideline glUpgradeBottomMargin = rootView.findViewById(id);
      if (glUpgradeBottomMargin == null) {
        break missingId;
      }

      id = R.id.gl_user_margin;
      Guideline glUserMargin = rootView.findViewById(id);
      if (glUserMargin == null) {
        break missingId;
      }

      id = R.id.iv_buy_tip;
      ImageView ivBuyTip = rootView.findViewById(id);
      if (ivBuyTip == null) {
        break missingId;
      }

      id = R.id.iv_tip;
      ImageView ivTip = rootView.findViewById(id);
      if (ivTip == null) {
        break missingId;
      }

      id = R.id.iv_upgrade_tip;
      ImageView ivUpgradeTip = rootView.findViewById(id);
      if (ivUpgradeTip == null) {
        break missingId;
      }

      id = R.id.tv_buy_confirm;
      TextView tvBuyConfirm = rootView.findViewById(id);
      if (tvBuyConfirm == null) {
        break missingId;
      }

      id = R.id.tv_buy_title;
      TextView tvBuyTitle = rootView.findViewById(id);
      if (tvBuyTitle == null) {
        break missingId;
      }

      id = R.id.tv_confirm;
      TextView tvConfirm = rootView.findViewById(id);
      if (tvConfirm == null) {
        break missingId;
      }

      id = R.id.tv_tip;
      TextView tvTip = rootView.findViewById(id);
      if (tvTip == null) {
        break missingId;
      }

      id = R.id.tv_upgrade_confirm;
      TextView tvUpgradeConfirm = rootView.findViewById(id);
      if (tvUpgradeConfirm == null) {
        break missingId;
      }

      id = R.id.tv_upgrade_tip;
      TextView tvUpgradeTip = rootView.findViewById(id);
      if (tvUpgradeTip == null) {
        break missingId;
      }

      id = R.id.tv_upgrade_title;
      TextView tvUpgradeTitle = rootView.findViewById(id);
      if (tvUpgradeTitle == null) {
        break missingId;
      }

      id = R.id.tv_vip_time;
      TextView tvVipTime = rootView.findViewById(id);
      if (tvVipTime == null) {
        break missingId;
      }

      // A root that is not a CoordinatorLayout throws ClassCastException here, and only after all
      // twenty lookups pass.
      return new ActivityResultBinding((CoordinatorLayout) rootView, clBuySuccessful, clUserUpgrade,
          clWebLogin, glBottomMargin, glBuyBottomMargin, glBuyMargin, glMargin,
          glUpgradeBottomMargin, glUserMargin, ivBuyTip, ivTip, ivUpgradeTip, tvBuyConfirm,
          tvBuyTitle, tvConfirm, tvTip, tvUpgradeConfirm, tvUpgradeTip, tvUpgradeTitle, tvVipTime);
    }
    // Converts the numeric id that failed into its package-qualified resource name for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
