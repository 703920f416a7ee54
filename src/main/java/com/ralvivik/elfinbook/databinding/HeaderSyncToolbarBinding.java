/*
 * Binds the collapsing sync toolbar header. Its LinearLayout root holds an app bar, a collapsing
 * toolbar, a scrolling content container, an included footer, back and sync-status icons, a status
 * row, a toolbar and two titles. The inflate overloads inflate R.layout.header_sync_toolbar and
 * call bind, which checks ten ids in a fixed order. The footer is not kept as a raw view; it is
 * wrapped by ViewHolderFooterBtnBinding.bind, so this holder exposes the footer's own typed
 * binding. Any absent id stops the sequence and is reported by its resource name.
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
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.ralvivik.elfinbook.R;

public final class HeaderSyncToolbarBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppBarLayout ablContainer;

  @NonNull
  public final CollapsingToolbarLayout ctlContainer;

  /**
   * Typed as NestedScrollView here, although the same id name is a FrameLayout in the resent
   * toolbar binding. The type must match this layout's view.
   */
  @NonNull
  public final NestedScrollView flContainer;

  /**
   * A nested binding built from the view found under include_footer, not that view itself.
   */
  @NonNull
  public final ViewHolderFooterBtnBinding includeFooter;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivSyncStatus;

  @NonNull
  public final LinearLayout llStatusContainer;

  /**
   * This is the AndroidX AppCompat Toolbar, not the QMUI top bar used by the other toolbar headers
   * in this package.
   */
  @NonNull
  public final Toolbar tlToolBar;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvToolbarTitle;

  private HeaderSyncToolbarBinding(@NonNull LinearLayout rootView,
      @NonNull AppBarLayout ablContainer, @NonNull CollapsingToolbarLayout ctlContainer,
      @NonNull NestedScrollView flContainer, @NonNull ViewHolderFooterBtnBinding includeFooter,
      @NonNull ImageView ivBack, @NonNull ImageView ivSyncStatus,
      @NonNull LinearLayout llStatusContainer, @NonNull Toolbar tlToolBar,
      @NonNull TextView tvTitle, @NonNull TextView tvToolbarTitle) {
    this.rootView = rootView;
    this.ablContainer = ablContainer;
    this.ctlContainer = ctlContainer;
    this.flContainer = flContainer;
    this.includeFooter = includeFooter;
    this.ivBack = ivBack;
    this.ivSyncStatus = ivSyncStatus;
    this.llStatusContainer = llStatusContainer;
    this.tlToolBar = tlToolBar;
    this.tvTitle = tvTitle;
    this.tvToolbarTitle = tvToolbarTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HeaderSyncToolbarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HeaderSyncToolbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, supplies only layout parameters here. Attachment is left to the addView
    // below.
    View root = inflater.inflate(R.layout.header_sync_toolbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HeaderSyncToolbarBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id so it can be reported by name.
    int id;
    missingId: {
      id = R.id.abl_container;
      AppBarLayout ablContainer = rootView.findViewById(id);
      if (ablContainer == null) {
        break missingId;
      }

      id = R.id.ctl_container;
      CollapsingToolbarLayout ctlContainer = rootView.findViewById(id);
      if (ctlContainer == null) {
        break missingId;
      }

      id = R.id.fl_container;
      NestedScrollView flContainer = rootView.findViewById(id);
      if (flContainer == null) {
        break missingId;
      }

      id = R.id.include_footer;
      // The include is first looked up as a plain View, so its presence can be checked before its
      // own binding is built from it.
      View includeFooter = rootView.findViewById(id);
      if (includeFooter == null) {
        break missingId;
      }
      // This nested bind runs before iv_back and the later ids are checked. Any exception it
      // throws therefore surfaces ahead of a missing-id report for those views.
      ViewHolderFooterBtnBinding binding_includeFooter = ViewHolderFooterBtnBinding.bind(includeFooter);

      id = R.id.iv_back;
      ImageView ivBack = rootView.findViewById(id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_sync_status;
      ImageView ivSyncStatus = rootView.findViewById(id);
      if (ivSyncStatus == null) {
        break missingId;
      }

      id = R.id.ll_status_container;
      LinearLayout llStatusContainer = rootView.findViewById(id);
      if (llStatusContainer == null) {
        break missingId;
      }

      id = R.id.tl_tool_bar;
      Toolbar tlToolBar = rootView.findViewById(id);
      if (tlToolBar == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_toolbar_title;
      TextView tvToolbarTitle = rootView.findViewById(id);
      if (tvToolbarTitle == null) {
        break missingId;
      }

      // The root is cast only after all ten lookups and the nested bind succeed.
      return new HeaderSyncToolbarBinding((LinearLayout) rootView, ablContainer, ctlContainer,
          flContainer, binding_includeFooter, ivBack, ivSyncStatus, llStatusContainer, tlToolBar,
          tvTitle, tvToolbarTitle);
    }
    // id holds whichever lookup broke out. For example, with iv_back and tv_title both absent,
    // iv_back is checked first and is the one named.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
