/*
 * Binds a layout that exposes only its root. inflate loads the layout, and bind wraps the root as
 * a CoordinatorLayout without looking up any children, so no view id can be reported missing.
 */
package com.ralvivik.elfinbook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

import com.ralvivik.elfinbook.R;

public final class ActivityPortalIntroBinding implements ViewBinding {
  private final CoordinatorLayout rootView;

  private ActivityPortalIntroBinding(CoordinatorLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  public static ActivityPortalIntroBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivityPortalIntroBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_portal_intro, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityPortalIntroBinding bind(View rootView) {
    // The only check: a null root fails here with the message "rootView" instead of at the cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a CoordinatorLayout throws ClassCastException.
    return new ActivityPortalIntroBinding((CoordinatorLayout) rootView);
  }
}
