/*
 * Gives typed, non-null references to the views of one folder row in search results: an icon, two
 * image buttons and two text fields under a FrameLayout root. inflate builds the
 * search_item_folder layout and passes its root to bind, which finds the five children by id in
 * order and throws on the first one absent.
 */
package com.ralvivik.elfinbook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ralvivik.elfinbook.R;

public final class SearchItemFolderBinding implements ViewBinding {
  /**
   * Returned by getRoot; it is the view handed to bind, cast to FrameLayout.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final ImageView ivTop;

  @NonNull
  public final ImageView more;

  @NonNull
  public final TextView tvFileCount;

  @NonNull
  public final TextView tvFolderName;

  /**
   * Called only from bind after every lookup succeeded.
   */
  private SearchItemFolderBinding(@NonNull FrameLayout rootView, @NonNull ImageView ivIcon,
      @NonNull ImageView ivTop, @NonNull ImageView more, @NonNull TextView tvFileCount,
      @NonNull TextView tvFolderName) {
    this.rootView = rootView;
    this.ivIcon = ivIcon;
    this.ivTop = ivTop;
    this.more = more;
    this.tvFileCount = tvFileCount;
    this.tvFolderName = tvFolderName;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchItemFolderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchItemFolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Unattached inflation returns the row root; attaching is done by hand afterwards.
    View root = inflater.inflate(R.layout.search_item_folder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchItemFolderBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup leaves this block with id set to the view not found.
    missingId: {
      id = R.id.iv_icon;
      ImageView ivIcon = rootView.findViewById(id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.iv_top;
      ImageView ivTop = rootView.findViewById(id);
      if (ivTop == null) {
        break missingId;
      }

      id = R.id.more;
      ImageView more = rootView.findViewById(id);
      if (more == null) {
        break missingId;
      }

      id = R.id.tv_file_count;
      TextView tvFileCount = rootView.findViewById(id);
      if (tvFileCount == null) {
        break missingId;
      }

      id = R.id.tv_folder_name;
      TextView tvFolderName = rootView.findViewById(id);
      if (tvFolderName == null) {
        break missingId;
      }

      // The root is cast only after all five lookups pass; a root that is not a FrameLayout throws
      // ClassCastException.
      return new SearchItemFolderBinding((FrameLayout) rootView, ivIcon, ivTop, more, tvFileCount,
          tvFolderName);
    }
    // Names the first id not found, e.g. tv_folder_name if the four before it were present.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
