/*
 * Wraps the permission_dialog_wait layout, whose FrameLayout root has no children exposed as
 * fields, so the binding only gives typed access to that root.
 */
package com.ralvivik.elfinbook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ralvivik.elfinbook.R;

import java.util.Objects;

public final class PermissionDialogWaitBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private PermissionDialogWaitBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PermissionDialogWaitBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PermissionDialogWaitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.permission_dialog_wait, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PermissionDialogWaitBinding bind(@NonNull View rootView) {
    // There are no children to look up, so this explicit check replaces the missing-view path.
    // Casting null to FrameLayout does not throw, so without this check a binding with a null root
    // could be built.
    Objects.requireNonNull(rootView, "rootView");

    return new PermissionDialogWaitBinding((FrameLayout) rootView);
  }
}
