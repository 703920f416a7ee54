/*
 * Exposes the ConstraintLayout root of item_view_bottom_sheet, published both as rootView and as
 * container, and four child views. bind casts the root, looks up the children in order and throws
 * naming the first id it cannot find.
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

public final class ItemViewBottomSheetBinding implements ViewBinding {
  /**
   * Same object as container; getRoot returns it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Not searched by id: bind assigns the root view itself, so container == getRoot().
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final ImageView ivEndIcon;

  @NonNull
  public final ImageView ivStartIcon;

  @NonNull
  public final ImageView ivVipLimited;

  @NonNull
  public final TextView tvContent;

  private ItemViewBottomSheetBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout container, @NonNull ImageView ivEndIcon,
      @NonNull ImageView ivStartIcon, @NonNull ImageView ivVipLimited,
      @NonNull TextView tvContent) {
    this.rootView = rootView;
    this.container = container;
    this.ivEndIcon = ivEndIcon;
    this.ivStartIcon = ivStartIcon;
    this.ivVipLimited = ivVipLimited;
    this.tvContent = tvContent;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemViewBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflated without a parent, so the root's XML layout params are not generated and it is
    // returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemViewBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so parent only contributes layout params; attaching waits for
    // addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.item_view_bottom_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemViewBottomSheetBinding bind(@NonNull View rootView) {
    // On the first missing view, break out and report its id.
    int id;
    missingId: {
      // Runs before any lookup, so a root that is not a ConstraintLayout throws ClassCastException
      // even if all child ids exist.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.iv_end_icon;
      ImageView ivEndIcon = rootView.findViewById(id);
      if (ivEndIcon == null) {
        break missingId;
      }

      id = R.id.iv_start_icon;
      ImageView ivStartIcon = rootView.findViewById(id);
      if (ivStartIcon == null) {
        break missingId;
      }

      id = R.id.iv_vip_limited;
      ImageView ivVipLimited = rootView.findViewById(id);
      if (ivVipLimited == null) {
        break missingId;
      }

      id = R.id.tv_content;
      TextView tvContent = rootView.findViewById(id);
      if (tvContent == null) {
        break missingId;
      }

      // rootView is cast again here and passed twice, as rootView and as container.
      return new ItemViewBottomSheetBinding((ConstraintLayout) rootView, container, ivEndIcon,
          ivStartIcon, ivVipLimited, tvContent);
    }
    // Example: when iv_end_icon and iv_start_icon are found but iv_vip_limited is not, id is
    // R.id.iv_vip_limited and tv_content is never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
