/*
 * Binds the plain toolbar header, whose root is a QMUI top bar with no child references kept. It
 * serves both standalone, through inflate, and nested, when HeaderToolbarWithHeaderBinding passes
 * the included view to bind.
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

public final class HeaderToolbarBinding implements ViewBinding {
  @NonNull
  private final QMUITopBarLayout rootView;

  private HeaderToolbarBinding(@NonNull QMUITopBarLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public QMUITopBarLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HeaderToolbarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HeaderToolbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only provides layout parameters here. attachToParent is handled by the explicit
    // addView below.
    View root = inflater.inflate(R.layout.header_toolbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HeaderToolbarBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The inflated or included view must be the QMUI top bar itself, otherwise this cast throws
    // ClassCastException.
    return new HeaderToolbarBinding((QMUITopBarLayout) rootView);
  }
}
