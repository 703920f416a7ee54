/*
 * Gives typed, non-null references to an ImageView and a TextView in the scan_guide_two layout
 * under a ConstraintLayout root. It uses the same id names as the scan_guide_one binding, but
 * inflate builds a different layout before bind looks them up and throws naming the first one
 * absent.
 */
package com.ralvivik.elfinbook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.ralvivik.elfinbook.R;

public final class ScanGuideTwoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final TextView textView2;

  private ScanGuideTwoBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView imageView,
      @NonNull TextView textView2) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.textView2 = textView2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ScanGuideTwoBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the layout is built detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ScanGuideTwoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so it returns the layout root; the parent gets it afterwards
    // only on request.
    View root = inflater.inflate(R.layout.scan_guide_two, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScanGuideTwoBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out with id still set to the id that was not found.
    missingId: {
      id = R.id.imageView;
      ImageView imageView = rootView.findViewById(id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.textView2;
      TextView textView2 = rootView.findViewById(id);
      if (textView2 == null) {
        break missingId;
      }

      // The root is cast only after both lookups pass; a root of another type throws
      // ClassCastException here.
      return new ScanGuideTwoBinding((ConstraintLayout) rootView, imageView, textView2);
    }
    // Reached only through a break, so id names the first missing view, imageView or textView2.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
