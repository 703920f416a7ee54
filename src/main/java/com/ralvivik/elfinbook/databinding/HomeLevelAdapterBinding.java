/*
 * Binds the home level adapter layout: a ConstraintLayout root, exposed also as levelContainer,
 * with an inner info block, two images, a tag label and a progress label. inflate produces the
 * view from R.layout.home_level_adapter. bind resolves five children by id, then builds the
 * holder, passing the root twice.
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

public final class HomeLevelAdapterBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A nested ConstraintLayout found by id, distinct from levelContainer, which is the root.
   */
  @NonNull
  public final ConstraintLayout clLevelInfo;

  /**
   * The same object as the root. bind assigns it by cast, not by lookup.
   */
  @NonNull
  public final ConstraintLayout levelContainer;

  @NonNull
  public final ImageView ivImage;

  @NonNull
  public final ImageView ivLevelImage;

  @NonNull
  public final TextView tvLevelTag;

  @NonNull
  public final TextView tvProcess;

  private HomeLevelAdapterBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clLevelInfo, @NonNull ConstraintLayout levelContainer,
      @NonNull ImageView ivImage, @NonNull ImageView ivLevelImage, @NonNull TextView tvLevelTag,
      @NonNull TextView tvProcess) {
    this.rootView = rootView;
    this.clLevelInfo = clLevelInfo;
    this.levelContainer = levelContainer;
    this.ivImage = ivImage;
    this.ivLevelImage = ivLevelImage;
    this.tvLevelTag = tvLevelTag;
    this.tvProcess = tvProcess;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeLevelAdapterBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing a parent with attachToParent false through the other overload keeps the root's XML
    // layout parameters while leaving attachment to the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeLevelAdapterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.home_level_adapter, parent, false);
    // With attachToParent true the view is added here. A caller that also adds it later would hit
    // ViewGroup's IllegalStateException for a view that already has a parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeLevelAdapterBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id so it can be reported by name.
    int id;
    missingId: {
      // The cast comes before every lookup, so a root of the wrong class fails with
      // ClassCastException before any missing child is reported.
      ConstraintLayout levelContainer = (ConstraintLayout) rootView;

      id = R.id.cl_level_info;
      ConstraintLayout clLevelInfo = rootView.findViewById(id);
      if (clLevelInfo == null) {
        break missingId;
      }

      id = R.id.iv_image;
      ImageView ivImage = rootView.findViewById(id);
      if (ivImage == null) {
        break missingId;
      }

      id = R.id.iv_level_image;
      ImageView ivLevelImage = rootView.findViewById(id);
      if (ivLevelImage == null) {
        break missingId;
      }

      id = R.id.tv_level_tag;
      TextView tvLevelTag = rootView.findViewById(id);
      if (tvLevelTag == null) {
        break missingId;
      }

      id = R.id.tv_process;
      TextView tvProcess = rootView.findViewById(id);
      if (tvProcess == null) {
        break missingId;
      }

      return new HomeLevelAdapterBinding((ConstraintLayout) rootView, clLevelInfo, levelContainer,
          ivImage, ivLevelImage, tvLevelTag, tvProcess);
    }
    // For example, with iv_image and tv_process both absent, cl_level_info passes and iv_image
    // breaks out first, so its resource name is used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
