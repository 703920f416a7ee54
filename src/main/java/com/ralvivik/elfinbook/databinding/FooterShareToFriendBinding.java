/*
 * Wraps the footer_share_to_friend layout so callers reach its one round share button through a
 * typed field instead of repeated lookups. Both inflate methods funnel into bind, and callers can
 * also hand an already inflated view straight to bind. bind checks that btn_share exists before it
 * builds any instance.
 */
package com.ralvivik.elfinbook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ralvivik.elfinbook.R;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

public final class FooterShareToFriendBinding implements ViewBinding {
  @NonNull
  private final FrameLayout root;

  @NonNull
  public final QMUIRoundButton btnShare;

  private FooterShareToFriendBinding(@NonNull FrameLayout root,
      @NonNull QMUIRoundButton btnShare) {
    this.root = root;
    this.btnShare = btnShare;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return root;
  }

  @NonNull
  public static FooterShareToFriendBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passes parent to the inflater with attachToRoot false, so the root gets layout params from
   * parent, and attaches it separately afterwards. attachToParent true needs a non-null parent.
   */
  @NonNull
  public static FooterShareToFriendBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.footer_share_to_friend, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FooterShareToFriendBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block so its resource name can be reported.
    int id;
    missingId: {
      id = R.id.btn_share;
      QMUIRoundButton btnShare = rootView.findViewById(id);
      if (btnShare == null) {
        break missingId;
      }

      // The cast assumes the layout root is a FrameLayout; any other root type throws
      // ClassCastException here.
      return new FooterShareToFriendBinding((FrameLayout) rootView, btnShare);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
