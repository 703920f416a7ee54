/*
 * Wraps a bottom sheet layout that exposes only its ConstraintLayout root, so bind does no child
 * lookups and cannot fail for a missing id.
 */
package com.ralvivik.elfinbook.elfinbookpaint.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.ralvivik.elfinbook.elfinbookpaint.LayoutRes;

public final class BottomSheetPenBinding implements ViewBinding {
  private final ConstraintLayout root;

  private BottomSheetPenBinding(ConstraintLayout root) {
    this.root = root;
  }

  @Override
  public ConstraintLayout getRoot() {
    return root;
  }

  public static BottomSheetPenBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent must be non-null when attachToParent is true, since addView is called on it directly.
   */
  public static BottomSheetPenBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(LayoutRes.bottom_sheet_pen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * A null rootView is rejected explicitly with a NullPointerException whose message is rootView.
   * A non-null view of another type throws ClassCastException at the cast below.
   */
  public static BottomSheetPenBinding bind(View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new BottomSheetPenBinding((ConstraintLayout) rootView);
  }
}
