/*
 * Binds the first_camera layout, a RelativeLayout root with a nested RelativeLayout whose id is
 * rl_camera. inflate builds the tree and bind fetches the child, throwing with its resource name
 * if it is absent.
 */
package com.ralvivik.elfinbook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.ralvivik.elfinbook.R;

import androidx.viewbinding.ViewBinding;

public final class FirstCameraBinding implements ViewBinding {
  private final RelativeLayout rootView;

  public final RelativeLayout rlCamera;

  private FirstCameraBinding(RelativeLayout rootView, RelativeLayout rlCamera) {
    this.rootView = rootView;
    this.rlCamera = rlCamera;
  }

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  public static FirstCameraBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates unattached and adds to parent only on request; a null parent with attachToParent true
   * throws from addView.
   */
  public static FirstCameraBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.first_camera, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FirstCameraBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.rl_camera;
      RelativeLayout rlCamera = rootView.findViewById(id);
      if (rlCamera == null) {
        break missingId;
      }

      // The root must itself be a RelativeLayout, or this cast throws ClassCastException.
      return new FirstCameraBinding((RelativeLayout) rootView, rlCamera);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
