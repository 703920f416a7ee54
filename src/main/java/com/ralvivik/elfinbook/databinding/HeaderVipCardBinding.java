/*
 * Binds the VIP card header: a ConstraintLayout holding an avatar, a rounded background image,
 * expiry hint, nickname and title labels, and two plain background views. Both inflate overloads
 * inflate R.layout.header_vip_card and defer to bind. bind resolves seven ids in a fixed order and
 * returns a holder once all are found, or throws naming the first absent one.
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
import com.ralvivik.elfinbook.ui.Widgets.RoundImage.RoundedImageView;

public final class HeaderVipCardBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivAvatar;

  /**
   * A RoundedImageView from the app's widget package, so the riv_bg element must be that class for
   * the assignment in bind to succeed.
   */
  @NonNull
  public final RoundedImageView rivBg;

  @NonNull
  public final TextView tvExpireTimeHint;

  @NonNull
  public final TextView tvNickname;

  @NonNull
  public final TextView tvTitle;

  /**
   * Typed as plain View, so any view class in the layout satisfies these two lookups.
   */
  @NonNull
  public final View vBottomBg;

  @NonNull
  public final View vTopBg;

  private HeaderVipCardBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivAvatar,
      @NonNull RoundedImageView rivBg, @NonNull TextView tvExpireTimeHint,
      @NonNull TextView tvNickname, @NonNull TextView tvTitle, @NonNull View vBottomBg,
      @NonNull View vTopBg) {
    this.rootView = rootView;
    this.ivAvatar = ivAvatar;
    this.rivBg = rivBg;
    this.tvExpireTimeHint = tvExpireTimeHint;
    this.tvNickname = tvNickname;
    this.tvTitle = tvTitle;
    this.vBottomBg = vBottomBg;
    this.vTopBg = vTopBg;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HeaderVipCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HeaderVipCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // As in the other bindings, the parent only supplies layout parameters. Attachment happens
    // through addView, so bind always sees the inflated root.
    View root = inflater.inflate(R.layout.header_vip_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HeaderVipCardBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id so it can be reported by name.
    int id;
    missingId: {
      // Order matters only for error reporting. The holder is built after all seven lookups
      // succeed, and the earliest absent id in this sequence is the one named.
      id = R.id.iv_avatar;
      ImageView ivAvatar = rootView.findViewById(id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.riv_bg;
      RoundedImageView rivBg = rootView.findViewById(id);
      if (rivBg == null) {
        break missingId;
      }

      id = R.id.tv_expire_time_hint;
      TextView tvExpireTimeHint = rootView.findViewById(id);
      if (tvExpireTimeHint == null) {
        break missingId;
      }

      id = R.id.tv_nickname;
      TextView tvNickname = rootView.findViewById(id);
      if (tvNickname == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.v_bottom_bg;
      View vBottomBg = rootView.findViewById(id);
      if (vBottomBg == null) {
        break missingId;
      }

      id = R.id.v_top_bg;
      View vTopBg = rootView.findViewById(id);
      if (vTopBg == null) {
        break missingId;
      }

      // The root is cast after the lookups, so a wrong root class surfaces only once every child
      // was found.
      return new HeaderVipCardBinding((ConstraintLayout) rootView, ivAvatar, rivBg, tvExpireTimeHint,
          tvNickname, tvTitle, vBottomBg, vTopBg);
    }
    // For example, if only v_top_bg is absent, the first six lookups pass and id ends as
    // R.id.v_top_bg. The thrown message then ends in id/v_top_bg.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
