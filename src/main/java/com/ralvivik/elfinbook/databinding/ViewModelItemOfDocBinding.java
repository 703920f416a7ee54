/*
 * Binds the document grid item. inflate creates the layout under a ScaleHeightByWidthCardView
 * root, and bind finds a SmoothCheckBox, a FrameLayout, two ImageViews and a TextView and stores
 * them in final fields. Each id is looked up in order; the first one missing ends the search, and
 * its resource name goes into a NullPointerException.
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
import com.ralvivik.elfinbook.ui.Widgets.SmoothCheckBox;
import com.ralvivik.elfinbook.ui.filemanage.view.ScaleHeightByWidthCardView;

public final class ViewModelItemOfDocBinding implements ViewBinding {
  /**
   * Kept as the custom card type so getRoot callers need no cast.
   */
  @NonNull
  private final ScaleHeightByWidthCardView rootView;

  @NonNull
  public final SmoothCheckBox cbSelector;

  @NonNull
  public final FrameLayout flContainer;

  @NonNull
  public final ImageView ivPic;

  @NonNull
  public final ImageView ivSyncState;

  @NonNull
  public final TextView tvName;

  /**
   * Private: only bind constructs instances, after every argument is found.
   */
  private ViewModelItemOfDocBinding(@NonNull ScaleHeightByWidthCardView rootView,
      @NonNull SmoothCheckBox cbSelector, @NonNull FrameLayout flContainer,
      @NonNull ImageView ivPic, @NonNull ImageView ivSyncState, @NonNull TextView tvName) {
    this.rootView = rootView;
    this.cbSelector = cbSelector;
    this.flContainer = flContainer;
    this.ivPic = ivPic;
    this.ivSyncState = ivSyncState;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public ScaleHeightByWidthCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewModelItemOfDocBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewModelItemOfDocBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes the call return the card root itself, not parent, which bind then
    // casts.
    View root = inflater.inflate(R.layout.view_model_item_of_doc, parent, false);
    // Requires a non-null parent when true, or addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewModelItemOfDocBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; id then names it in the error.
    int id;
    missingId: {
      id = R.id.cb_selector;
      // Both SmoothCheckBox and the card root are custom types; a layout using another class under
      // these ids fails with ClassCastException.
      SmoothCheckBox cbSelector = (SmoothCheckBox) rootView.findViewById(id);
      if (cbSelector == null) {
        break missingId;
      }

      id = R.id.fl_container;
      FrameLayout flContainer = (FrameLayout) rootView.findViewById(id);
      if (flContainer == null) {
        break missingId;
      }

      id = R.id.iv_pic;
      ImageView ivPic = (ImageView) rootView.findViewById(id);
      if (ivPic == null) {
        break missingId;
      }

      id = R.id.iv_sync_state;
      ImageView ivSyncState = (ImageView) rootView.findViewById(id);
      if (ivSyncState == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = (TextView) rootView.findViewById(id);
      if (tvName == null) {
        break missingId;
      }

      // The root cast runs only after all five lookups pass.
      return new ViewModelItemOfDocBinding((ScaleHeightByWidthCardView) rootView, cbSelector,
          flContainer, ivPic, ivSyncState, tvName);
    }
    // getResourceName gives the package:type/entry form of the missing id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
