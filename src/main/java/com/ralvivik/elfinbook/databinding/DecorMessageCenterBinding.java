/*
 * Wraps the decor_message_center layout in a holder with typed fields for its root, a FrameLayout
 * container and a QMUI top bar. Both inflate overloads build the view tree and pass its root to
 * bind, which finds each child by ID and casts the root to ConstraintLayout. bind either returns a
 * holder with every field set or throws, so callers never see a null field.
 */
package com.ralvivik.elfinbook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.ralvivik.elfinbook.R;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

public final class DecorMessageCenterBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final FrameLayout flContainer;

  public final QMUITopBarLayout tbBar;

  private DecorMessageCenterBinding(ConstraintLayout rootView, FrameLayout flContainer,
      QMUITopBarLayout tbBar) {
    this.rootView = rootView;
    this.flContainer = flContainer;
    this.tbBar = tbBar;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static DecorMessageCenterBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static DecorMessageCenterBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // The inflater never attaches here, so it returns the layout root rather than the parent,
    // while a non-null parent still supplies layout params.
    View root = inflater.inflate(R.layout.decor_message_center, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  public static DecorMessageCenterBinding bind(View rootView) {
    // Each required view is looked up in turn; the first missing one breaks out to report its ID.
    int id;
    missingId: {
      id = R.id.fl_container;
      FrameLayout flContainer = rootView.findViewById(id);
      if (flContainer == null) {
        break missingId;
      }

      id = R.id.tb_bar;
      QMUITopBarLayout tbBar = rootView.findViewById(id);
      if (tbBar == null) {
        break missingId;
      }

      return new DecorMessageCenterBinding((ConstraintLayout) rootView, flContainer, tbBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
