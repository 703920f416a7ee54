/*
 * Binds the first_writing_pad layout, a RelativeLayout root with one nested RelativeLayout found
 * by the id rl_camera, the same id first_camera uses. bind returns a binding only when that child
 * exists, and otherwise throws a NullPointerException with its resource name.
 */
package com.ralvivik.elfinbook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.ralvivik.elfinbook.R;

import androidx.viewbinding.ViewBinding;

public final class FirstWritingPadBinding implements ViewBinding {
  private final RelativeLayout rootView;

  public final RelativeLayout rlCamera;

  private FirstWritingPadBinding(RelativeLayout rootView, RelativeLayout rlCamera) {
    this.rootView = rootView;
    this.rlCamera = rlCamera;
  }

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  public static FirstWritingPadBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent only lends layout parameters during inflation; attaching is a separate addView that
   * needs a non-null parent.
   */
  public static FirstWritingPadBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.first_writing_pad, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FirstWritingPadBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.rl_camera;
      RelativeLayout rlCamera = rootView.findViewById(id);
      if (rlCamera == null) {
        break missingId;
      }

      // A root of any type other than RelativeLayout fails here with ClassCastException.
      return new FirstWritingPadBinding((RelativeLayout) rootView, rlCamera);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
