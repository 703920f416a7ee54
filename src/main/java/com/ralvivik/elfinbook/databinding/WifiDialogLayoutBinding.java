/*
 * Binds the two views of wifi_dialog_layout, an image and a text, under a LinearLayout root.
 * inflate hands the root to bind, which requires both iv_wifi and tv_wifi and throws, naming the
 * first one that is missing.
 */
package com.ralvivik.elfinbook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ralvivik.elfinbook.R;

public final class WifiDialogLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivWifi;

  @NonNull
  public final TextView tvWifi;

  private WifiDialogLayoutBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivWifi,
      @NonNull TextView tvWifi) {
    this.rootView = rootView;
    this.ivWifi = ivWifi;
    this.tvWifi = tvWifi;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WifiDialogLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WifiDialogLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to the next step so that bind receives the layout root, not the parent;
    // parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.wifi_dialog_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WifiDialogLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // iv_wifi is checked before tv_wifi, so when both are missing the message names iv_wifi.
    missingId: {
      id = R.id.iv_wifi;
      ImageView ivWifi = rootView.findViewById(id);
      if (ivWifi == null) {
        break missingId;
      }

      id = R.id.tv_wifi;
      TextView tvWifi = rootView.findViewById(id);
      if (tvWifi == null) {
        break missingId;
      }

      // The root must be a LinearLayout; any other root type throws ClassCastException here.
      return new WifiDialogLayoutBinding((LinearLayout) rootView, ivWifi, tvWifi);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
