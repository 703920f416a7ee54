/*
 * Wraps the list_course_item_layout view tree, whose root is a LinearLayout, and holds a typed
 * reference to its list_course_name TextView. Both inflate overloads end in bind, and bind can
 * also be called on a view that already exists. An instance is created only after the required
 * child has been found.
 */
package com.ralvivik.elfinbook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.ralvivik.elfinbook.R;

public final class ListCourseItemLayoutBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final TextView listCourseName;

  private ListCourseItemLayoutBinding(LinearLayout rootView, TextView listCourseName) {
    this.rootView = rootView;
    this.listCourseName = listCourseName;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static ListCourseItemLayoutBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ListCourseItemLayoutBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Passing false here lets the inflater use the parent's layout parameters without attaching
    // the view, so it is added only once, below. When attachToParent is true, parent must not be
    // null.
    View root = inflater.inflate(R.layout.list_course_item_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ListCourseItemLayoutBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.list_course_name;
      TextView listCourseName = rootView.findViewById(id);
      if (listCourseName == null) {
        break missingId;
      }

      return new ListCourseItemLayoutBinding((LinearLayout) rootView, listCourseName);
    }
    // id still holds the lookup that failed, so the message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
