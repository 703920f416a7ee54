/*
 * Wraps the act_use_course_list_layout layout, whose root must be a LinearLayout, in a ViewBinding
 * that holds only that root. Both inflate overloads end in bind, which rejects null and casts the
 * view.
 */
package com.ralvivik.elfinbook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ralvivik.elfinbook.R;

public final class ActUseCourseListLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  private ActUseCourseListLayoutBinding(@NonNull LinearLayout root) {
    this.root = root;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static ActUseCourseListLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActUseCourseListLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach set to false lets the inflater give the root the parent's
    // layout params without adding it. The root is attached just below, and only when
    // attachToParent is set.
    View root = inflater.inflate(R.layout.act_use_course_list_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActUseCourseListLayoutBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ActUseCourseListLayoutBinding((LinearLayout) rootView);
  }
}
