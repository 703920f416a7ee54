/*
 * Gives typed access to the load-more footer: a ConstraintLayout Group, a loading image, a hint
 * label and a retry label. inflate builds the layout and passes its root to bind. bind finds the
 * four children by ID and returns a binding, or throws a NullPointerException naming the first ID
 * that is absent.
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
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;

import com.ralvivik.elfinbook.R;

public final class BottomViewLoadMoreBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Looked up through R.id.g_loading, so the field name does not follow the layout ID. Renaming
   * either one means checking the other.
   */
  @NonNull
  public final Group loadingGroup;

  @NonNull
  public final ImageView ivLoading;

  @NonNull
  public final TextView tvHint;

  @NonNull
  public final TextView tvRetry;

  private BottomViewLoadMoreBinding(@NonNull ConstraintLayout rootView,
      @NonNull Group loadingGroup, @NonNull ImageView ivLoading, @NonNull TextView tvHint,
      @NonNull TextView tvRetry) {
    this.rootView = rootView;
    this.loadingGroup = loadingGroup;
    this.ivLoading = ivLoading;
    this.tvHint = tvHint;
    this.tvRetry = tvRetry;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomViewLoadMoreBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomViewLoadMoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the returned view as the layout's own root, so bind and its
    // ConstraintLayout cast work on that root rather than on parent.
    View root = inflater.inflate(R.layout.bottom_view_load_more, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomViewLoadMoreBinding bind(@NonNull View rootView) {
    int id;
    // id tracks the ID being searched for, so breaking out at any check leaves the exact missing
    // ID for the message. If tv_hint is absent, tv_retry is never searched.
    missingId: {
      id = R.id.g_loading;
      Group loadingGroup = rootView.findViewById(id);
      if (loadingGroup == null) {
        break missingId;
      }

      id = R.id.iv_loading;
      ImageView ivLoading = rootView.findViewById(id);
      if (ivLoading == null) {
        break missingId;
      }

      id = R.id.tv_hint;
      TextView tvHint = rootView.findViewById(id);
      if (tvHint == null) {
        break missingId;
      }

      id = R.id.tv_retry;
      TextView tvRetry = rootView.findViewById(id);
      if (tvRetry == null) {
        break missingId;
      }

      return new BottomViewLoadMoreBinding((ConstraintLayout) rootView, loadingGroup, ivLoading,
          tvHint, tvRetry);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
