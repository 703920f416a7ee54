/*
 * Binds the icon alert button layout, a LinearLayout root with an image view, a RelativeLayout
 * alert container and the text views tv_alert and tv_icon. inflate builds the tree and delegates
 * to bind. bind checks the four children in order and stores them in final fields.
 */
package com.ralvivik.elfinbook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ralvivik.elfinbook.R;

public final class ItemIconAlertbuttonBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivIcon;

  /**
   * Bound from lv_alert and typed as RelativeLayout, so a container of another type under that id
   * fails with ClassCastException in bind.
   */
  @NonNull
  public final RelativeLayout lvAlert;

  @NonNull
  public final TextView tvAlert;

  @NonNull
  public final TextView tvIcon;

  private ItemIconAlertbuttonBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivIcon,
      @NonNull RelativeLayout lvAlert, @NonNull TextView tvAlert, @NonNull TextView tvIcon) {
    this.rootView = rootView;
    this.ivIcon = ivIcon;
    this.lvAlert = lvAlert;
    this.tvAlert = tvAlert;
    this.tvIcon = tvIcon;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemIconAlertbuttonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemIconAlertbuttonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach false returns the inflated LinearLayout rather than the parent. Attaching with
    // addView afterwards needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_icon_alertbutton, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemIconAlertbuttonBinding bind(@NonNull View rootView) {
    // Finds each required view; a missing one breaks out of the block with its id.
    int id;
    missingId: {
      ImageView ivIcon = rootView.findViewById(R.id.iv_icon);
      if (ivIcon == null) {
        id = R.id.iv_icon;
        break missingId;
      }
      RelativeLayout lvAlert = rootView.findViewById(R.id.lv_alert);
      if (lvAlert == null) {
        id = R.id.lv_alert;
        break missingId;
      }
      // This layout uses the id tv_alert, while the plain alert button binding looks up tvAlert,
      // so the two layouts are matched to different ids.
      TextView tvAlert = rootView.findViewById(R.id.tv_alert);
      if (tvAlert == null) {
        id = R.id.tv_alert;
        break missingId;
      }
      TextView tvIcon = rootView.findViewById(R.id.tv_icon);
      if (tvIcon == null) {
        id = R.id.tv_icon;
        break missingId;
      }
      return new ItemIconAlertbuttonBinding((LinearLayout) rootView, ivIcon, lvAlert, tvAlert,
          tvIcon);
    }
    // Reports only the first of the four ids found missing; later lookups are skipped.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
