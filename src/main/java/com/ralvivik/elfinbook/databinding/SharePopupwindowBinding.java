/*
 * Gives typed access to a share popup laid out by share_popupwindow: a LinearLayout root, a
 * FrameLayout background and four share-target texts. Both inflate overloads end in bind, which
 * finds each child by id in a fixed order, throws on the first one absent, and otherwise hands the
 * views to the private constructor.
 */
package com.ralvivik.elfinbook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ralvivik.elfinbook.R;

public final class SharePopupwindowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout bottomListBg;

  /**
   * Always the same object as rootView and getRoot(), since bind fills it by casting the root
   * rather than by a lookup.
   */
  @NonNull
  public final LinearLayout rootLayout;

  @NonNull
  public final TextView shareToCircle;

  @NonNull
  public final TextView shareToQq;

  @NonNull
  public final TextView shareToWechat;

  @NonNull
  public final TextView shareToWeibo;

  private SharePopupwindowBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout bottomListBg, @NonNull LinearLayout rootLayout,
      @NonNull TextView shareToCircle, @NonNull TextView shareToQq,
      @NonNull TextView shareToWechat, @NonNull TextView shareToWeibo) {
    this.rootView = rootView;
    this.bottomListBg = bottomListBg;
    this.rootLayout = rootLayout;
    this.shareToCircle = shareToCircle;
    this.shareToQq = shareToQq;
    this.shareToWechat = shareToWechat;
    this.shareToWeibo = shareToWeibo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SharePopupwindowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SharePopupwindowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false gives the root layout params from parent without adding it;
    // addView does the attaching, and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.share_popupwindow, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SharePopupwindowBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; a missing one breaks out with its id.
    int id;
    missingId: {
      id = R.id.bottom_list_bg;
      FrameLayout bottomListBg = rootView.findViewById(id);
      if (bottomListBg == null) {
        break missingId;
      }

      // This step has no id and no null check, so it can't break out of the block; a root that
      // isn't a LinearLayout throws ClassCastException here, after bottom_list_bg has already been
      // found.
      LinearLayout rootLayout = (LinearLayout) rootView;

      id = R.id.share_to_circle;
      TextView shareToCircle = rootView.findViewById(id);
      if (shareToCircle == null) {
        break missingId;
      }

      id = R.id.share_to_qq;
      TextView shareToQq = rootView.findViewById(id);
      if (shareToQq == null) {
        break missingId;
      }

      id = R.id.share_to_wechat;
      TextView shareToWechat = rootView.findViewById(id);
      if (shareToWechat == null) {
        break missingId;
      }

      id = R.id.share_to_weibo;
      TextView shareToWeibo = rootView.findViewById(id);
      if (shareToWeibo == null) {
        break missingId;
      }

      return new SharePopupwindowBinding((LinearLayout) rootView, bottomListBg, rootLayout,
          shareToCircle, shareToQq, shareToWechat, shareToWeibo);
    }
    // Example: if bottom_list_bg and share_to_circle exist but share_to_qq does not, the break
    // leaves id at R.id.share_to_qq, so the message carries that id's full resource name and the
    // last two lookups never run.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
