/*
 * Binds the top-bar header whose root is itself a QMUI top bar, exposing that single view under
 * two names. inflate produces the view from R.layout.header_tool_bar_show_bottom_divider. bind
 * checks the root for null, then casts it.
 */
package com.ralvivik.elfinbook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ralvivik.elfinbook.R;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

public final class HeaderToolBarShowBottomDividerBinding implements ViewBinding {
  @NonNull
  private final QMUITopBarLayout rootView;

  /**
   * Refers to the same object that getRoot returns, not to a child view.
   */
  @NonNull
  public final QMUITopBarLayout topBar;

  private HeaderToolBarShowBottomDividerBinding(@NonNull QMUITopBarLayout rootView,
      @NonNull QMUITopBarLayout topBar) {
    this.rootView = rootView;
    this.topBar = topBar;
  }

  @Override
  @NonNull
  public QMUITopBarLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HeaderToolBarShowBottomDividerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HeaderToolBarShowBottomDividerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is deferred to the addView below, so bind always receives the inflated top bar
    // itself.
    View root = inflater.inflate(R.layout.header_tool_bar_show_bottom_divider, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HeaderToolBarShowBottomDividerBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No findViewById is needed because the layout's top bar is the root. A root of another class
    // throws ClassCastException here.
    QMUITopBarLayout topBar = (QMUITopBarLayout) rootView;

    return new HeaderToolBarShowBottomDividerBinding((QMUITopBarLayout) rootView, topBar);
  }
}
