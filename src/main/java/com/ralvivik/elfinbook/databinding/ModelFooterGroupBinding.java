/*
 * Wraps the model_footer_group view tree, holding only its LinearLayout root and no child
 * references. Callers inflate it through either overload or hand an existing view to bind.
 */
package com.ralvivik.elfinbook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

import com.ralvivik.elfinbook.R;

public final class ModelFooterGroupBinding implements ViewBinding {
  private final LinearLayout rootView;

  private ModelFooterGroupBinding(LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static ModelFooterGroupBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ModelFooterGroupBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Attached separately below so that parent only supplies layout parameters here.
    View root = inflater.inflate(R.layout.model_footer_group, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ModelFooterGroupBinding bind(View rootView) {
    // With no children to look up, only this check rejects a null root. Casting null would succeed
    // and leave the binding holding null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ModelFooterGroupBinding((LinearLayout) rootView);
  }
}
