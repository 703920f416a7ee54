/*
 * Exposes the ConstraintLayout root of item_view_image_folder with an ImageView, a TextView and a
 * plain View as typed fields, reached only through bind.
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

public final class ItemViewImageFolderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivCover;

  @NonNull
  public final TextView tvFolderNameAndCount;

  /**
   * Typed as plain View, so any widget carrying v_split satisfies the lookup.
   */
  @NonNull
  public final View vSplit;

  private ItemViewImageFolderBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivCover, @NonNull TextView tvFolderNameAndCount, @NonNull View vSplit) {
    this.rootView = rootView;
    this.ivCover = ivCover;
    this.tvFolderNameAndCount = tvFolderNameAndCount;
    this.vSplit = vSplit;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemViewImageFolderBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent: no layout params are generated for the root and it is returned unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemViewImageFolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if given, is used only to build layout params; addView below attaches it, and
    // throws NullPointerException when attachToParent is true and parent is null.
    View root = inflater.inflate(R.layout.item_view_image_folder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemViewImageFolderBinding bind(@NonNull View rootView) {
    // On the first missing view, break out and report its id.
    int id;
    missingId: {
      id = R.id.iv_cover;
      ImageView ivCover = rootView.findViewById(id);
      if (ivCover == null) {
        break missingId;
      }

      id = R.id.tv_folder_name_and_count;
      TextView tvFolderNameAndCount = rootView.findViewById(id);
      if (tvFolderNameAndCount == null) {
        break missingId;
      }

      id = R.id.v_split;
      // Because the target type is View, this lookup cannot throw ClassCastException; only a
      // missing v_split id makes it fail.
      View vSplit = rootView.findViewById(id);
      if (vSplit == null) {
        break missingId;
      }

      return new ItemViewImageFolderBinding((ConstraintLayout) rootView, ivCover,
          tvFolderNameAndCount, vSplit);
    }
    // Only the first missing id is reported: with iv_cover absent the message names iv_cover and
    // the other two are not searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
