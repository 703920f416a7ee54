/*
 * Binds fingerprint_dialog_backup, a RelativeLayout root holding a FrameLayout, two TextViews, an
 * EditText and a CheckBox. The root doubles as the container field, so getRoot() and container
 * return the same object. inflate hands the built tree to bind, which looks up the five children
 * in sequence and throws with the resource name of the first one missing, so a returned binding
 * has every field set.
 */
package com.ralvivik.elfinbook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvivik.elfinbook.R;

import androidx.viewbinding.ViewBinding;

public final class FingerprintDialogBackupBinding implements ViewBinding {
  private final RelativeLayout rootView;

  public final RelativeLayout container;

  public final FrameLayout description;

  public final TextView newFingerprintEnrolledDescription;

  public final EditText password;

  public final TextView passwordDescription;

  public final CheckBox useFingerprintInFutureCheck;

  private FingerprintDialogBackupBinding(RelativeLayout rootView, RelativeLayout container,
      FrameLayout description, TextView newFingerprintEnrolledDescription, EditText password,
      TextView passwordDescription, CheckBox useFingerprintInFutureCheck) {
    this.rootView = rootView;
    this.container = container;
    this.description = description;
    this.newFingerprintEnrolledDescription = newFingerprintEnrolledDescription;
    this.password = password;
    this.passwordDescription = passwordDescription;
    this.useFingerprintInFutureCheck = useFingerprintInFutureCheck;
  }

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  public static FingerprintDialogBackupBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates unattached and then adds to parent explicitly when asked; parent must be non-null in
   * that case.
   */
  public static FingerprintDialogBackupBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.fingerprint_dialog_backup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FingerprintDialogBackupBinding bind(View rootView) {
    // The cast happens before any lookup: a null rootView passes this cast and then fails at the
    // first findViewById, while a non-RelativeLayout root fails here with ClassCastException.
    RelativeLayout container = (RelativeLayout) rootView;

    int id;
    // Order matters only for the error: if both password and password_description are absent, the
    // message names password, because that lookup runs first.
    missingId: {
      id = R.id.description;
      FrameLayout description = rootView.findViewById(id);
      if (description == null) {
        break missingId;
      }

      id = R.id.new_fingerprint_enrolled_description;
      TextView newFingerprintEnrolledDescription = rootView.findViewById(id);
      if (newFingerprintEnrolledDescription == null) {
        break missingId;
      }

      id = R.id.password;
      EditText password = rootView.findViewById(id);
      if (password == null) {
        break missingId;
      }

      id = R.id.password_description;
      TextView passwordDescription = rootView.findViewById(id);
      if (passwordDescription == null) {
        break missingId;
      }

      id = R.id.use_fingerprint_in_future_check;
      CheckBox useFingerprintInFutureCheck = rootView.findViewById(id);
      if (useFingerprintInFutureCheck == null) {
        break missingId;
      }

      // rootView is cast a second time for the root field, giving the same instance as container.
      return new FingerprintDialogBackupBinding((RelativeLayout) rootView, container, description,
          newFingerprintEnrolledDescription, password, passwordDescription,
          useFingerprintInFutureCheck);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
