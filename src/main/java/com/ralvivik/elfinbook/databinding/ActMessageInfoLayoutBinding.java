/*
 * Binds the act_message_info_layout resource, whose root is a LinearLayout, to two fields: a
 * SwipyRefreshLayout and an ImageView. inflate creates the tree and passes its root to bind. bind
 * checks both IDs and throws with the name of the first absent one.
 */
package com.ralvivik.elfinbook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.ralvivik.elfinbook.R;

public final class ActMessageInfoLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SwipyRefreshLayout listSwipe;

  @NonNull
  public final ImageView noDataView;

  private ActMessageInfoLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull SwipyRefreshLayout listSwipe, @NonNull ImageView noDataView) {
    this.rootView = rootView;
    this.listSwipe = listSwipe;
    this.noDataView = noDataView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActMessageInfoLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActMessageInfoLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching keeps the returned view as the layout's own root,
    // which bind requires.
    View root = inflater.inflate(R.layout.act_message_info_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActMessageInfoLayoutBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first required view that is missing.
    int id;
    // list_swipe is checked before no_data_view, so when both are absent only list_swipe is
    // reported.
    missingId: {
      id = R.id.list_swipe;
      SwipyRefreshLayout listSwipe = rootView.findViewById(id);
      if (listSwipe == null) {
        break missingId;
      }

      id = R.id.no_data_view;
      ImageView noDataView = rootView.findViewById(id);
      if (noDataView == null) {
        break missingId;
      }

      // The root must itself be a LinearLayout; otherwise the cast throws ClassCastException.
      return new ActMessageInfoLayoutBinding((LinearLayout) rootView, listSwipe, noDataView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
