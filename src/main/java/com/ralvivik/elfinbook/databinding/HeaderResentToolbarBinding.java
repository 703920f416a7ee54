/*
 * Binds the resent toolbar header: a ConstraintLayout root with a frame container and a QMUI top
 * bar. inflate creates the view from R.layout.header_resent_toolbar. bind then resolves the two
 * children, container first and toolbar second, before building the holder.
 */
package com.ralvivik.elfinbook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.ralvivik.elfinbook.R;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

public final class HeaderResentToolbarBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout flContainer;

  @NonNull
  public final QMUITopBarLayout tlToolBar;

  private HeaderResentToolbarBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout flContainer, @NonNull QMUITopBarLayout tlToolBar) {
    this.rootView = rootView;
    this.flContainer = flContainer;
    this.tlToolBar = tlToolBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HeaderResentToolbarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HeaderResentToolbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.header_resent_toolbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HeaderResentToolbarBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id so it can be reported by name.
    int id;
    missingId: {
      // The same id name is typed as a NestedScrollView in HeaderSyncToolbarBinding, so the
      // FrameLayout type here holds only for this layout. A view of another class under this id
      // fails at the assignment with ClassCastException.
      id = R.id.fl_container;
      FrameLayout flContainer = rootView.findViewById(id);
      if (flContainer == null) {
        break missingId;
      }

      id = R.id.tl_tool_bar;
      QMUITopBarLayout tlToolBar = rootView.findViewById(id);
      if (tlToolBar == null) {
        break missingId;
      }

      // The root is cast rather than looked up, so a root that is not a ConstraintLayout fails
      // here even when both children were found.
      return new HeaderResentToolbarBinding((ConstraintLayout) rootView, flContainer, tlToolBar);
    }
    // If both ids are absent, fl_container is checked first, so it is the one named in the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
