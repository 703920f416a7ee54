/*
 * Wraps the empty_extend_view layout, whose ConstraintLayout root has no child views referenced
 * here; inflate hands the tree to bind, which only checks and casts the root.
 */
package com.ralvivik.elfinbook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.ralvivik.elfinbook.R;

import androidx.viewbinding.ViewBinding;

public final class EmptyExtendViewBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  private EmptyExtendViewBinding(ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static EmptyExtendViewBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static EmptyExtendViewBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.empty_extend_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Null is rejected explicitly because no findViewById call would otherwise trip on it; a root
   * that is not a ConstraintLayout fails with ClassCastException in the cast below.
   */
  public static EmptyExtendViewBinding bind(View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new EmptyExtendViewBinding((ConstraintLayout) rootView);
  }
}
