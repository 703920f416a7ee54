/*
 * Wraps float_label_recent, a layout whose root is a single TextView with no children referenced;
 * inflate builds it and bind checks and casts the root.
 */
package com.ralvivik.elfinbook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralvivik.elfinbook.R;

import androidx.viewbinding.ViewBinding;

public final class FloatLabelRecentBinding implements ViewBinding {
  private final TextView rootView;

  private FloatLabelRecentBinding(TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  public TextView getRoot() {
    return rootView;
  }

  public static FloatLabelRecentBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static FloatLabelRecentBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.float_label_recent, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Null is rejected explicitly since no lookup would catch it; a root that is not a TextView
   * throws ClassCastException in the cast.
   */
  public static FloatLabelRecentBinding bind(View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new FloatLabelRecentBinding((TextView) rootView);
  }
}
