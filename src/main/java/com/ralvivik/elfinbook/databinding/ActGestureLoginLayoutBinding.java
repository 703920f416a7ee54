/*
 * Wraps the root of act_gesture_login_layout, which has no child views with ids to bind. Bind
 * therefore only checks for null and casts the root to LinearLayout.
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

/**
 * 手势密码登录页
 */
public final class ActGestureLoginLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private ActGestureLoginLayoutBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActGestureLoginLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActGestureLoginLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False is passed, and the view is added manually when attachToParent is true, which then
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.act_gesture_login_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActGestureLoginLayoutBinding bind(@NonNull View rootView) {
    // With no child lookups, this check is the only guard. A null root fails here with the message
    // rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast requires the layout root to be a LinearLayout; otherwise it throws
    // ClassCastException.
    return new ActGestureLoginLayoutBinding((LinearLayout) rootView);
  }
}
