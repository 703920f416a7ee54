/*
 * Binds fg_main_layout, whose root view is itself a RecyclerView, so rootView and recyclerView
 * hold the same object.
 */
package com.ralvivik.elfinbook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ralvivik.elfinbook.R;

import androidx.viewbinding.ViewBinding;

public final class FgMainLayoutBinding implements ViewBinding {
  private final RecyclerView rootView;

  public final RecyclerView recyclerView;

  private FgMainLayoutBinding(RecyclerView rootView, RecyclerView recyclerView) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
  }

  @Override
  public RecyclerView getRoot() {
    return rootView;
  }

  public static FgMainLayoutBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static FgMainLayoutBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.fg_main_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * No findViewById is needed because the root is the list itself; null is rejected explicitly,
   * and a root of another type fails in the cast with ClassCastException.
   */
  public static FgMainLayoutBinding bind(View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    // The same cast feeds both constructor arguments, so adapter or scroll changes made through
    // either field affect one view.
    RecyclerView recyclerView = (RecyclerView) rootView;

    return new FgMainLayoutBinding((RecyclerView) rootView, recyclerView);
  }
}
