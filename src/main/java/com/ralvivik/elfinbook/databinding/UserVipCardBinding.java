/*
 * Binds four views (two TextViews, an ImageView and a title TextView) of the user_vip_card layout.
 * Unlike the other bindings, inflate adds the layout's views straight into the parent and binds on
 * the parent itself. bind looks up the four IDs in order and throws a NullPointerException naming
 * the first one that is missing.
 */
package com.ralvivik.elfinbook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.ralvivik.elfinbook.R;

import java.util.Objects;

public final class UserVipCardBinding implements ViewBinding {
  /**
   * Whatever view bind was given; after inflate it is the parent passed in, not a view created by
   * the inflater.
   */
  private final View rootView;

  public final TextView btnAction;

  public final ImageView ivVipCardBg;

  public final TextView tvVipCardContent;

  public final TextView tvVipCardTitle;

  private UserVipCardBinding(View rootView, TextView btnAction, ImageView ivVipCardBg,
      TextView tvVipCardContent, TextView tvVipCardTitle) {
    this.rootView = rootView;
    this.btnAction = btnAction;
    this.ivVipCardBg = ivVipCardBg;
    this.tvVipCardContent = tvVipCardContent;
    this.tvVipCardTitle = tvVipCardTitle;
  }

  @Override
  public View getRoot() {
    return rootView;
  }

  /**
   * No overload without a parent exists because the layout is always inflated into one.
   */
  public static UserVipCardBinding inflate(LayoutInflater inflater, ViewGroup parent) {
    Objects.requireNonNull(parent, "parent");
    // The two-argument inflate with a non-null root attaches the inflated content to parent. The
    // returned view is ignored, and the lookups below search parent and its descendants.
    inflater.inflate(R.layout.user_vip_card, parent);
    return bind(parent);
  }

  /**
   * Takes any View without a cast, so it works on whatever container holds the four IDs.
   */
  public static UserVipCardBinding bind(View rootView) {
    int id;
    // Each failed check breaks to the throw below. A full pass returns the binding with rootView
    // stored as given.
    missingId: {
      id = R.id.btn_action;
      TextView btnAction = rootView.findViewById(id);
      if (btnAction == null) {
        break missingId;
      }

      id = R.id.iv_vip_card_bg;
      ImageView ivVipCardBg = rootView.findViewById(id);
      if (ivVipCardBg == null) {
        break missingId;
      }

      id = R.id.tv_vip_card_content;
      TextView tvVipCardContent = rootView.findViewById(id);
      if (tvVipCardContent == null) {
        break missingId;
      }

      id = R.id.tv_vip_card_title;
      TextView tvVipCardTitle = rootView.findViewById(id);
      if (tvVipCardTitle == null) {
        break missingId;
      }

      return new UserVipCardBinding(rootView, btnAction, ivVipCardBg, tvVipCardContent,
          tvVipCardTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
