/*
 * Wraps the my_qumi_dialog view tree, holding only its ConstraintLayout root and no child
 * references. Instances come from the inflate overloads or from bind on an existing view.
 */
package com.ralvivik.elfinbook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.ralvivik.elfinbook.R;

public final class MyQumiDialogBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  private MyQumiDialogBinding(ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static MyQumiDialogBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static MyQumiDialogBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Inflated unattached; the flag below decides whether parent gets the view.
    View root = inflater.inflate(R.layout.my_qumi_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static MyQumiDialogBinding bind(View rootView) {
    // Nothing else in bind would catch a null root, because casting null to ConstraintLayout
    // succeeds.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new MyQumiDialogBinding((ConstraintLayout) rootView);
  }
}
