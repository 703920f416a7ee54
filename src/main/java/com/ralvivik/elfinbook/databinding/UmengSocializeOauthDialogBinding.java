/*
 * Binds the views of the umeng_socialize_oauth_dialog layout, a RelativeLayout tree holding
 * several RelativeLayouts, two TextViews, a CheckBox and a WebView. inflate creates the tree,
 * attaches it to a parent if requested, and passes it to bind. bind looks up eight children by ID
 * in a fixed order and builds the binding with the root cast to RelativeLayout. A null lookup
 * makes it throw a NullPointerException naming the first missing ID, so a returned binding has no
 * null fields.
 */
package com.ralvivik.elfinbook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.ralvivik.elfinbook.R;

public final class UmengSocializeOauthDialogBinding implements ViewBinding {
  /**
   * Top-level RelativeLayout returned by getRoot.
   */
  private final RelativeLayout root;

  public final RelativeLayout progressBarParent;

  public final RelativeLayout umengBack;

  public final TextView umengShareBtn;

  public final RelativeLayout umengSocializeFollow;

  public final CheckBox umengSocializeFollowCheck;

  public final RelativeLayout umengSocializeTitlebar;

  public final TextView umengTitle;

  /**
   * The WebView found under the ID webView; like the other fields, it is guaranteed non-null once
   * bind returns.
   */
  public final WebView webView;

  /**
   * Private so instances exist only after bind has checked all eight lookups.
   */
  private UmengSocializeOauthDialogBinding(RelativeLayout rootView,
      RelativeLayout progressBarParent, RelativeLayout umengBack, TextView umengShareBtn,
      RelativeLayout umengSocializeFollow, CheckBox umengSocializeFollowCheck,
      RelativeLayout umengSocializeTitlebar, TextView umengTitle, WebView webView) {
    this.root = rootView;
    this.progressBarParent = progressBarParent;
    this.umengBack = umengBack;
    this.umengShareBtn = umengShareBtn;
    this.umengSocializeFollow = umengSocializeFollow;
    this.umengSocializeFollowCheck = umengSocializeFollowCheck;
    this.umengSocializeTitlebar = umengSocializeTitlebar;
    this.umengTitle = umengTitle;
    this.webView = webView;
  }

  @Override
  public RelativeLayout getRoot() {
    return root;
  }

  public static UmengSocializeOauthDialogBinding inflate(LayoutInflater inflater) {
    // Inflates with no container, so the root gets no parent-derived layout params and stays
    // detached.
    return inflate(inflater, null, false);
  }

  public static UmengSocializeOauthDialogBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // The parent only guides the creation of layout params here. It is attached below when
    // requested, which needs a non-null parent.
    View root = inflater.inflate(R.layout.umeng_socialize_oauth_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static UmengSocializeOauthDialogBinding bind(View rootView) {
    // Holds the ID of the lookup in progress, so the failure path can name exactly the view that
    // was not found.
    int id;
    // Every check either falls through to the next lookup or breaks to the throw below. A complete
    // pass returns from inside the block.
    missingId: {
      id = R.id.progress_bar_parent;
      RelativeLayout progressBarParent = rootView.findViewById(id);
      if (progressBarParent == null) {
        break missingId;
      }

      id = R.id.umeng_back;
      RelativeLayout umengBack = rootView.findViewById(id);
      if (umengBack == null) {
        break missingId;
      }

      id = R.id.umeng_share_btn;
      TextView umengShareBtn = rootView.findViewById(id);
      if (umengShareBtn == null) {
        break missingId;
      }

      id = R.id.umeng_socialize_follow;
      RelativeLayout umengSocializeFollow = rootView.findViewById(id);
      if (umengSocializeFollow == null) {
        break missingId;
      }

      id = R.id.umeng_socialize_follow_check;
      CheckBox umengSocializeFollowCheck = rootView.findViewById(id);
      if (umengSocializeFollowCheck == null) {
        break missingId;
      }

      id = R.id.umeng_socialize_titlebar;
      RelativeLayout umengSocializeTitlebar = rootView.findViewById(id);
      if (umengSocializeTitlebar == null) {
        break missingId;
      }

      id = R.id.umeng_title;
      TextView umengTitle = rootView.findViewById(id);
      if (umengTitle == null) {
        break missingId;
      }

      id = R.id.webView;
      WebView webView = rootView.findViewById(id);
      if (webView == null) {
        break missingId;
      }

      // Throws ClassCastException if the bound view is not a RelativeLayout.
      return new UmengSocializeOauthDialogBinding((RelativeLayout) rootView, progressBarParent,
          umengBack, umengShareBtn, umengSocializeFollow, umengSocializeFollowCheck,
          umengSocializeTitlebar, umengTitle, webView);
    }
    // For example, if the CheckBox is absent, id was last set to
    // R.id.umeng_socialize_follow_check, and the message ends with that resource's name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
