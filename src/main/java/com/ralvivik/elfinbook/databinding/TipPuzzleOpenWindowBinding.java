/*
 * Gives typed access to a tip bubble laid out by tip_puzzle_open_window: a TextView and a triangle
 * ImageView under a ConstraintLayout root. Both inflate overloads funnel into bind, which looks up
 * the text first and the triangle second and throws naming the first id it misses.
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

public final class TipPuzzleOpenWindowBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView text;

  @NonNull
  public final ImageView triangle;

  private TipPuzzleOpenWindowBinding(@NonNull ConstraintLayout rootView, @NonNull TextView text,
      @NonNull ImageView triangle) {
    this.rootView = rootView;
    this.text = text;
    this.triangle = triangle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TipPuzzleOpenWindowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TipPuzzleOpenWindowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only shapes the root's layout params; addView attaches it when asked, which throws if
    // parent is null at that point.
    View root = inflater.inflate(R.layout.tip_puzzle_open_window, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TipPuzzleOpenWindowBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; a missing one breaks out with its id.
    int id;
    missingId: {
      // findViewById searches the root and all its descendants, so a view with id text anywhere in
      // that tree, the root included, satisfies this check.
      id = R.id.text;
      TextView text = rootView.findViewById(id);
      if (text == null) {
        break missingId;
      }

      id = R.id.triangle;
      ImageView triangle = rootView.findViewById(id);
      if (triangle == null) {
        break missingId;
      }

      // Reached only when both lookups succeed; the root cast throws ClassCastException if the
      // root is not a ConstraintLayout.
      return new TipPuzzleOpenWindowBinding((ConstraintLayout) rootView, text, triangle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
