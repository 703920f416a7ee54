/*
 * Binds the act_invail_gesturelock_layout resource to typed fields: a CustomLockView, a TextView
 * and a nested binding for the toolbar include. inflate builds the tree and hands its root to
 * bind. bind looks the three IDs up in order and throws on the first one absent, before any object
 * is made.
 */
package com.ralvivik.elfinbook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

import com.ralvivik.elfinbook.R;
import com.ralvivik.elfinbook.ui.Widgets.CustomLockView;

public final class ActInvailGesturelockLayoutBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final CustomLockView customLockView;

  /**
   * Not a view but a nested binding built over the view found at include_toolbar, so its own
   * fields are reached through it.
   */
  @NonNull
  public final ToolbarTypeNewBinding toolbar;

  @NonNull
  public final TextView warnText;

  private ActInvailGesturelockLayoutBinding(@NonNull CoordinatorLayout rootView,
      @NonNull CustomLockView customLockView, @NonNull ToolbarTypeNewBinding toolbar,
      @NonNull TextView warnText) {
    this.rootView = rootView;
    this.customLockView = customLockView;
    this.toolbar = toolbar;
    this.warnText = warnText;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActInvailGesturelockLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActInvailGesturelockLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated against parent without attaching, so layout parameters come from parent
    // while the returned view is the layout's own root.
    View root = inflater.inflate(R.layout.act_invail_gesturelock_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActInvailGesturelockLayoutBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.cl;
      CustomLockView customLockView = rootView.findViewById(id);
      if (customLockView == null) {
        break missingId;
      }

      // The include is found as a plain View and checked for null before
      // ToolbarTypeNewBinding.bind is called. Anything that call throws propagates out of this
      // method, since no try surrounds it.
      id = R.id.include_toolbar;
      View includeToolbar = rootView.findViewById(id);
      if (includeToolbar == null) {
        break missingId;
      }
      ToolbarTypeNewBinding toolbar = ToolbarTypeNewBinding.bind(includeToolbar);

      id = R.id.tvWarn;
      TextView warnText = rootView.findViewById(id);
      if (warnText == null) {
        break missingId;
      }

      return new ActInvailGesturelockLayoutBinding((CoordinatorLayout) rootView, customLockView,
          toolbar, warnText);
    }
    // id still holds the ID whose lookup failed, so the message names it. For example, a layout
    // without tvWarn yields a message ending in that entry's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
