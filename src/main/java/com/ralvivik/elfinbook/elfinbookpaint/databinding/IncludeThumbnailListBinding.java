/*
 * Binds the thumbnail list layout. inflate builds the view tree from its layout resource and
 * passes the root to bind, which finds the top frame, the close image and the thumbnail
 * RecyclerView by id. It then wraps them with the root LinearLayout in a holder whose fields never
 * change.
 */
package com.ralvivik.elfinbook.elfinbookpaint.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.ralvivik.elfinbook.elfinbookpaint.ViewIds;
import com.ralvivik.elfinbook.elfinbookpaint.LayoutRes;

public final class IncludeThumbnailListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout flTop;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final RecyclerView rvThumbnail;

  /**
   * Only bind calls this, after all three lookups returned non-null views.
   */
  private IncludeThumbnailListBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout flTop,
      @NonNull ImageView ivClose, @NonNull RecyclerView rvThumbnail) {
    this.rootView = rootView;
    this.flTop = flTop;
    this.ivClose = ivClose;
    this.rvThumbnail = rvThumbnail;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeThumbnailListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeThumbnailListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the returned view the layout's root, which bind needs; a given
    // parent only supplies layout params until the root is added by hand.
    View root = inflater.inflate(LayoutRes.include_thumbnail_list, parent, false);
    // parent must be non-null here, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeThumbnailListBinding bind(@NonNull View rootView) {
    // Set before each lookup so that, after a break, it names the missing view. For example, a
    // layout without rv_thumbnail leaves id at ViewIds.rv_thumbnail.
    int id;
    missingId: {
      id = ViewIds.fl_top;
      FrameLayout flTop = rootView.findViewById(id);
      if (flTop == null) {
        break missingId;
      }

      id = ViewIds.iv_close;
      ImageView ivClose = rootView.findViewById(id);
      if (ivClose == null) {
        break missingId;
      }

      id = ViewIds.rv_thumbnail;
      RecyclerView rvThumbnail = rootView.findViewById(id);
      if (rvThumbnail == null) {
        break missingId;
      }

      // The root must be a LinearLayout; any other type throws ClassCastException here, after all
      // three lookups pass.
      return new IncludeThumbnailListBinding((LinearLayout) rootView, flTop, ivClose, rvThumbnail);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
