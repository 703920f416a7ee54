/*
 * Holds typed references to the register layout's views. inflate loads the layout and passes its
 * root to bind. bind finds five children by id in order and takes the root itself as rootLayout.
 * If any lookup returns null, bind throws a NullPointerException naming that id instead of
 * returning a holder.
 */
package com.ralvivik.elfinbook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

import com.ralvivik.elfinbook.R;

public final class ActivityRegisterBinding implements ViewBinding {
  /**
   * Same object as rootLayout; both are set from the view given to bind.
   */
  private final CoordinatorLayout rootView;

  public final LinearLayout llContainer;

  public final ImageView loginBack;

  public final CoordinatorLayout rootLayout;

  public final Toolbar toolbar;

  public final TextView tvSwitchMode;

  public final TextView tvTitle;

  private ActivityRegisterBinding(CoordinatorLayout rootView,
      LinearLayout llContainer, ImageView loginBack,
      CoordinatorLayout rootLayout, Toolbar toolbar,
      TextView tvSwitchMode, TextView tvTitle) {
    this.rootView = rootView;
    this.llContainer = llContainer;
    this.loginBack = loginBack;
    this.rootLayout = rootLayout;
    this.toolbar = toolbar;
    this.tvSwitchMode = tvSwitchMode;
    this.tvTitle = tvTitle;
  }

  @Override
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  public static ActivityRegisterBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because addView is called on it; the
   * inflater itself never attaches the root.
   */
  public static ActivityRegisterBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_register, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityRegisterBinding bind(View rootView) {
    // Any missing view breaks out so its resource name can be reported.
    int id;
    // On a break, id names the first absent view. For instance, if only tv_title is missing, the
    // first four lookups succeed and tv_title is reported.
    missingId: {
      id = R.id.ll_container;
      LinearLayout llContainer = rootView.findViewById(id);
      if (llContainer == null) {
        break missingId;
      }

      id = R.id.login_back;
      ImageView loginBack = rootView.findViewById(id);
      if (loginBack == null) {
        break missingId;
      }

      // The root is reused rather than searched for, so its id is never checked; a root of another
      // type throws ClassCastException here.
      CoordinatorLayout rootLayout = (CoordinatorLayout) rootView;

      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_switch_mode;
      TextView tvSwitchMode = rootView.findViewById(id);
      if (tvSwitchMode == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // Arguments follow the constructor's parameter order; rootView and rootLayout receive the
      // same reference.
      return new ActivityRegisterBinding((CoordinatorLayout) rootView, llContainer, loginBack,
          rootLayout, toolbar, tvSwitchMode, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
