/*
 * Binds fingerprint_dialog_content, whose LinearLayout root is also exposed as container,
 * alongside two TextViews and an ImageView. bind casts the root once for container, then resolves
 * description, icon and status in that order and throws with the first missing view's resource
 * name; the constructor receives the root twice, so getRoot() and container are the same object.
 */
package com.ralvivik.elfinbook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvivik.elfinbook.R;

import androidx.viewbinding.ViewBinding;

public final class FingerprintDialogContentBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final LinearLayout container;

  public final TextView fingerprintDescription;

  public final ImageView fingerprintIcon;

  public final TextView fingerprintStatus;

  private FingerprintDialogContentBinding(LinearLayout rootView, LinearLayout container,
      TextView fingerprintDescription, ImageView fingerprintIcon, TextView fingerprintStatus) {
    this.rootView = rootView;
    this.container = container;
    this.fingerprintDescription = fingerprintDescription;
    this.fingerprintIcon = fingerprintIcon;
    this.fingerprintStatus = fingerprintStatus;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static FingerprintDialogContentBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Attaching is done with addView after inflating unattached, so parent supplies layout
   * parameters either way and must be non-null when attachToParent is true.
   */
  public static FingerprintDialogContentBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.fingerprint_dialog_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FingerprintDialogContentBinding bind(View rootView) {
    // If rootView is not a LinearLayout, this cast throws ClassCastException before any child
    // lookup; a null rootView passes here and fails at the first findViewById.
    LinearLayout container = (LinearLayout) rootView;

    int id;
    missingId: {
      id = R.id.fingerprint_description;
      TextView fingerprintDescription = rootView.findViewById(id);
      if (fingerprintDescription == null) {
        break missingId;
      }

      id = R.id.fingerprint_icon;
      ImageView fingerprintIcon = rootView.findViewById(id);
      if (fingerprintIcon == null) {
        break missingId;
      }

      // fingerprint_status is the last lookup, so its name appears in the error only when
      // description and icon were both found.
      id = R.id.fingerprint_status;
      TextView fingerprintStatus = rootView.findViewById(id);
      if (fingerprintStatus == null) {
        break missingId;
      }

      return new FingerprintDialogContentBinding((LinearLayout) rootView, container,
          fingerprintDescription, fingerprintIcon, fingerprintStatus);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
