/*
 * Wraps the inflated loading layout and holds direct references to its spinner view and count
 * label, so callers skip repeated lookups. Either inflate overload inflates
 * R.layout.handle_loading_layout and hands the root to bind. bind resolves each child once and
 * builds an immutable holder, or throws if a child is absent.
 */
package com.ralvivik.elfinbook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ralvivik.elfinbook.R;
import com.ralvivik.elfinbook.ui.Widgets.MaterialCircleView;

public final class HandleLoadingLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout loadingLayout;

  @NonNull
  public final MaterialCircleView materialCircleView;

  @NonNull
  public final TextView phptoNum;

  private HandleLoadingLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout loadingLayout, @NonNull MaterialCircleView materialCircleView,
      @NonNull TextView phptoNum) {
    this.rootView = rootView;
    this.loadingLayout = loadingLayout;
    this.materialCircleView = materialCircleView;
    this.phptoNum = phptoNum;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HandleLoadingLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root's XML layout parameters are not resolved against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HandleLoadingLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When a parent is given, it only supplies layout parameters here. Attaching is done
    // separately below, so bind runs the same way whether or not the view is attached.
    View root = inflater.inflate(R.layout.handle_loading_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HandleLoadingLayoutBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id so it can be reported by name.
    int id;
    missingId: {
      // The root itself is exposed as loadingLayout, so no lookup is needed. A root that is not a
      // LinearLayout fails here with ClassCastException.
      LinearLayout loadingLayout = (LinearLayout) rootView;

      id = R.id.materialCircleView;
      MaterialCircleView materialCircleView = rootView.findViewById(id);
      if (materialCircleView == null) {
        break missingId;
      }

      id = R.id.phpto_num;
      TextView phptoNum = rootView.findViewById(id);
      if (phptoNum == null) {
        break missingId;
      }

      return new HandleLoadingLayoutBinding((LinearLayout) rootView, loadingLayout,
          materialCircleView, phptoNum);
    }
    // id still holds the last value assigned before the break, so the message names the first
    // missing view in lookup order. For example, if both materialCircleView and phpto_num are
    // absent, materialCircleView is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
