/*
 * Binds the layout_floating_arc_view layout, whose root is a GeometryRelativeLayout. bind finds
 * three ImageViews and two RelativeLayouts beneath it and constructs the binding only when every
 * one exists. The root is cast after the lookups, so getRoot returns a GeometryRelativeLayout to
 * callers without a further cast.
 */
package com.ralvivik.elfinbook.elfinbookpaint.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;

import com.ralvivik.elfinbook.elfinbookpaint.LayoutRes;
import com.ralvivik.elfinbook.elfinbookpaint.ViewIds;
import com.ralvivik.elfinbook.newpaint.core.GeometryRelativeLayout;

public final class LayoutFloatingArcViewBinding implements ViewBinding {
  private final GeometryRelativeLayout rootView;

  public final ImageView arcLockedIv;

  public final ImageView cancelIv;

  public final RelativeLayout controllerRl;

  public final RelativeLayout geometryRl;

  public final ImageView saveIv;

  /**
   * Private; only bind calls it, after checking each child, so the public fields are never null.
   */
  private LayoutFloatingArcViewBinding(GeometryRelativeLayout rootView, ImageView arcLockedIv,
      ImageView cancelIv, RelativeLayout controllerRl, RelativeLayout geometryRl,
      ImageView saveIv) {
    this.rootView = rootView;
    this.arcLockedIv = arcLockedIv;
    this.cancelIv = cancelIv;
    this.controllerRl = controllerRl;
    this.geometryRl = geometryRl;
    this.saveIv = saveIv;
  }

  @Override
  public GeometryRelativeLayout getRoot() {
    return rootView;
  }

  public static LayoutFloatingArcViewBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Uses parent only for layout params during inflation so the returned view is the new root; when
   * attachToParent is true, parent must be non-null and receives the root through addView.
   */
  public static LayoutFloatingArcViewBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(LayoutRes.layout_floating_arc_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static LayoutFloatingArcViewBinding bind(View rootView) {
    // id holds the view id being looked up, so a failed lookup can report it by name.
    int id;
    // Lookups run arc_locked_iv, cancel_iv, controller_rl, geometry_rl, save_iv. The first null
    // result breaks out with id naming that view, so with controller_rl missing the message names
    // controller_rl even if save_iv is missing too.
    missingId: {
      id = ViewIds.arc_locked_iv;
      ImageView arcLockedIv = rootView.findViewById(id);
      if (arcLockedIv == null) {
        break missingId;
      }

      id = ViewIds.cancel_iv;
      ImageView cancelIv = rootView.findViewById(id);
      if (cancelIv == null) {
        break missingId;
      }

      id = ViewIds.controller_rl;
      RelativeLayout controllerRl = rootView.findViewById(id);
      if (controllerRl == null) {
        break missingId;
      }

      id = ViewIds.geometry_rl;
      RelativeLayout geometryRl = rootView.findViewById(id);
      if (geometryRl == null) {
        break missingId;
      }

      id = ViewIds.save_iv;
      ImageView saveIv = rootView.findViewById(id);
      if (saveIv == null) {
        break missingId;
      }

      // Only reached when all five children were found; a root that is not a
      // GeometryRelativeLayout fails here with ClassCastException.
      return new LayoutFloatingArcViewBinding((GeometryRelativeLayout) rootView, arcLockedIv,
          cancelIv, controllerRl, geometryRl, saveIv);
    }
    // The numeric id becomes its full resource name here, so the exception message identifies the
    // missing view readably.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
