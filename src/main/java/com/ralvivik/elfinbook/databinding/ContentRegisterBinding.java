/*
 * Gives typed access to the NoSwipeViewPager inside the register content layout, whose root is a
 * LinearLayout. inflate forwards the built root to bind. bind finds the pager or throws a
 * NullPointerException naming the missing ID.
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
import com.ralvivik.elfinbook.ui.user.view.NoSwipeViewPager;

public final class ContentRegisterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Found through R.id.vp2_container, so the field name and the layout ID differ. The view with
   * that ID must be a NoSwipeViewPager.
   */
  @NonNull
  public final NoSwipeViewPager viewPager;

  private ContentRegisterBinding(@NonNull LinearLayout rootView,
      @NonNull NoSwipeViewPager viewPager) {
    this.rootView = rootView;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentRegisterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentRegisterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.content_register, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentRegisterBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // With only one required view, the labeled block holds a single check. A missing pager sends
      // control to the exception with id set to vp2_container.
      id = R.id.vp2_container;
      NoSwipeViewPager viewPager = rootView.findViewById(id);
      if (viewPager == null) {
        break missingId;
      }

      return new ContentRegisterBinding((LinearLayout) rootView, viewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
