/*
 * Wraps the act_viewpager layout, whose root view is a ViewPager, and exposes that one view both
 * as the root and as the viewPager field. Each inflate overload builds the view tree and hands it
 * to bind, which validates and casts it.
 */
package com.ralvivik.elfinbook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.ralvivik.elfinbook.R;

public final class ActViewpagerBinding implements ViewBinding {
  @NonNull
  private final ViewPager root;

  @NonNull
  public final ViewPager viewPager;

  private ActViewpagerBinding(@NonNull ViewPager root, @NonNull ViewPager viewPager) {
    this.root = root;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public ViewPager getRoot() {
    return root;
  }

  @NonNull
  public static ActViewpagerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActViewpagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When a parent is given, it only supplies layout params here. The root is added to it
    // afterward, and only if attachToParent is set.
    View root = inflater.inflate(R.layout.act_viewpager, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActViewpagerBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // If the root is any other type, this cast throws ClassCastException.
    ViewPager viewPager = (ViewPager) rootView;

    // The root view is itself the pager.
    return new ActViewpagerBinding((ViewPager) rootView, viewPager);
  }
}
