/*
 * Binds the act_new_login_template_layout resource, rooted in a CoordinatorLayout, to a
 * LinearLayout, an ImageView, an AndroidX Toolbar and two TextViews. inflate builds the tree and
 * passes it to bind. bind looks the five IDs up in order and constructs the binding only when none
 * is missing.
 */
package com.ralvivik.elfinbook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

import com.ralvivik.elfinbook.R;

public final class ActNewLoginTemplateLayoutBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final ImageView loginBack;

  /**
   * A Toolbar view looked up directly by R.id.toolbar, not a nested binding wrapping an include.
   */
  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView switchModeText;

  @NonNull
  public final TextView titleText;

  private ActNewLoginTemplateLayoutBinding(@NonNull CoordinatorLayout rootView,
      @NonNull LinearLayout container, @NonNull ImageView loginBack, @NonNull Toolbar toolbar,
      @NonNull TextView switchModeText, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.container = container;
    this.loginBack = loginBack;
    this.toolbar = toolbar;
    this.switchModeText = switchModeText;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActNewLoginTemplateLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActNewLoginTemplateLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent, when given, supplies layout parameters. Attaching is a separate step so that the
    // inflated root, not parent, reaches bind.
    View root = inflater.inflate(R.layout.act_new_login_template_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActNewLoginTemplateLayoutBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first required view that is missing.
    int id;
    // id tracks the current lookup, so a break leaves it on the failed ID. For example, it holds
    // R.id.login_back if only that view is absent.
    missingId: {
      id = R.id.ll_container;
      LinearLayout container = rootView.findViewById(id);
      if (container == null) {
        break missingId;
      }

      id = R.id.login_back;
      ImageView loginBack = rootView.findViewById(id);
      if (loginBack == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_switch_mode;
      TextView switchModeText = rootView.findViewById(id);
      if (switchModeText == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView titleText = rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      // The cast requires the root to be a CoordinatorLayout; any other root type throws
      // ClassCastException.
      return new ActNewLoginTemplateLayoutBinding((CoordinatorLayout) rootView, container,
          loginBack, toolbar, switchModeText, titleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
