/*
 * Wraps the model_header_footer_group view tree and keeps just its LinearLayout root, without any
 * child views. The inflate overloads and bind are the only ways to obtain an instance.
 */
package com.ralvivik.elfinbook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

import com.ralvivik.elfinbook.R;

public final class ModelHeaderFooterGroupBinding implements ViewBinding {
  private final LinearLayout rootView;

  private ModelHeaderFooterGroupBinding(LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static ModelHeaderFooterGroupBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ModelHeaderFooterGroupBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Unattached inflation followed by an optional addView. A null parent with attachToParent true
    // fails at addView.
    View root = inflater.inflate(R.layout.model_header_footer_group, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ModelHeaderFooterGroupBinding bind(View rootView) {
    // This is the only guard against a null root, because the cast below accepts null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ModelHeaderFooterGroupBinding((LinearLayout) rootView);
  }
}
