/*
 * Binds the four views of act_splash_layout under a ConstraintLayout root: two ImageViews, a
 * TextView and a QMUIRoundButton. inflate creates the tree, and bind checks iv_advance, iv_logo,
 * tv_click_launch_ad and tv_skip in that order. It returns a full binding, or throws for the first
 * of these that is absent.
 */
package com.ralvivik.elfinbook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.ralvivik.elfinbook.R;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

public final class ActSplashLayoutBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final ImageView advance;

  public final ImageView logo;

  public final TextView clickLaunchAd;

  public final QMUIRoundButton skip;

  private ActSplashLayoutBinding(ConstraintLayout rootView, ImageView advance, ImageView logo,
      TextView clickLaunchAd, QMUIRoundButton skip) {
    this.rootView = rootView;
    this.advance = advance;
    this.logo = logo;
    this.clickLaunchAd = clickLaunchAd;
    this.skip = skip;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Form for a binding with no container; the root then has no LayoutParams until it is added
   * somewhere.
   */
  public static ActSplashLayoutBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActSplashLayoutBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.act_splash_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActSplashLayoutBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.iv_advance;
      ImageView advance = rootView.findViewById(id);
      if (advance == null) {
        break missingId;
      }

      id = R.id.iv_logo;
      ImageView logo = rootView.findViewById(id);
      if (logo == null) {
        break missingId;
      }

      id = R.id.tv_click_launch_ad;
      TextView clickLaunchAd = rootView.findViewById(id);
      if (clickLaunchAd == null) {
        break missingId;
      }

      id = R.id.tv_skip;
      // findViewById's generic result is cast at this assignment, so a tv_skip view that is not a
      // QMUIRoundButton throws ClassCastException instead of reaching the null check.
      QMUIRoundButton skip = rootView.findViewById(id);
      if (skip == null) {
        break missingId;
      }

      return new ActSplashLayoutBinding((ConstraintLayout) rootView, advance, logo, clickLaunchAd,
          skip);
    }
    // The exception type is NullPointerException even though the cause is a missing view, so
    // callers that want to catch it must catch that type.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
