/*
 * Gives typed, non-null references to the views of one document row in the recycle bin list. A
 * caller either calls inflate, which builds the row layout and hands its root to bind, or calls
 * bind on a row view it already has. bind looks up each child by id in a fixed order and stops at
 * the first one not found, so an instance exists only when every field was found. The row root is
 * held twice: privately for getRoot, and as the public field root.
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
import com.ralvivik.elfinbook.ui.Widgets.SmoothCheckBox;
import com.ralvivik.elfinbook.view.InterceptRelativeLayout;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;

public final class RecycleBinListItemDocmentNormalBinding implements ViewBinding {
  @NonNull
  private final InterceptRelativeLayout rootView;

  @NonNull
  public final ConstraintLayout clContainer;

  @NonNull
  public final TextView itemDocumentDaysRemaining;

  @NonNull
  public final QMUIRadiusImageView itemDocumentIcon;

  @NonNull
  public final TextView itemDocumentName;

  @NonNull
  public final SmoothCheckBox itemEditCb;

  @NonNull
  public final ImageView ivMore;

  @NonNull
  public final InterceptRelativeLayout root;

  @NonNull
  public final TextView tvLastUpdateTime;

  @NonNull
  public final TextView tvNum;

  /**
   * Only bind calls this, and only after every lookup has succeeded, so no argument reaches here
   * as null.
   */
  private RecycleBinListItemDocmentNormalBinding(@NonNull InterceptRelativeLayout rootView,
      @NonNull ConstraintLayout clContainer, @NonNull TextView itemDocumentDaysRemaining,
      @NonNull QMUIRadiusImageView itemDocumentIcon, @NonNull TextView itemDocumentName,
      @NonNull SmoothCheckBox itemEditCb, @NonNull ImageView ivMore,
      @NonNull InterceptRelativeLayout root, @NonNull TextView tvLastUpdateTime,
      @NonNull TextView tvNum) {
    this.rootView = rootView;
    this.clContainer = clContainer;
    this.itemDocumentDaysRemaining = itemDocumentDaysRemaining;
    this.itemDocumentIcon = itemDocumentIcon;
    this.itemDocumentName = itemDocumentName;
    this.itemEditCb = itemEditCb;
    this.ivMore = ivMore;
    this.root = root;
    this.tvLastUpdateTime = tvLastUpdateTime;
    this.tvNum = tvNum;
  }

  @Override
  @NonNull
  public InterceptRelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecycleBinListItemDocmentNormalBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has no parent to size the row's layout parameters against.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecycleBinListItemDocmentNormalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so it returns the row root rather than the
    // parent; the row is added to the parent afterwards only when attachToParent is true, and bind
    // then gets the root either way.
    View root = inflater.inflate(R.layout.recycle_bin_list_item_docment_normal, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecycleBinListItemDocmentNormalBinding bind(@NonNull View rootView) {
    // Holds the id being searched for; on a failed lookup the break leaves the labelled block with
    // id still set to that view's id, which the code after the block reports.
    int id;
    missingId: {
      id = R.id.cl_container;
      ConstraintLayout clContainer = rootView.findViewById(id);
      if (clContainer == null) {
        break missingId;
      }

      id = R.id.item_document_days_remaining;
      TextView itemDocumentDaysRemaining = rootView.findViewById(id);
      if (itemDocumentDaysRemaining == null) {
        break missingId;
      }

      id = R.id.item_document_icon;
      QMUIRadiusImageView itemDocumentIcon = rootView.findViewById(id);
      if (itemDocumentIcon == null) {
        break missingId;
      }

      id = R.id.item_document_name;
      TextView itemDocumentName = rootView.findViewById(id);
      if (itemDocumentName == null) {
        break missingId;
      }

      id = R.id.item_edit_cb;
      SmoothCheckBox itemEditCb = rootView.findViewById(id);
      if (itemEditCb == null) {
        break missingId;
      }

      id = R.id.iv_more;
      ImageView ivMore = rootView.findViewById(id);
      if (ivMore == null) {
        break missingId;
      }

      // The root is cast rather than searched, so a root of another type fails here with a
      // ClassCastException instead of the missing-view error.
      InterceptRelativeLayout root = (InterceptRelativeLayout) rootView;

      id = R.id.tv_last_update_time;
      TextView tvLastUpdateTime = rootView.findViewById(id);
      if (tvLastUpdateTime == null) {
        break missingId;
      }

      id = R.id.tv_num;
      TextView tvNum = rootView.findViewById(id);
      if (tvNum == null) {
        break missingId;
      }

      return new RecycleBinListItemDocmentNormalBinding((InterceptRelativeLayout) rootView,
          clContainer, itemDocumentDaysRemaining, itemDocumentIcon, itemDocumentName, itemEditCb,
          ivMore, root, tvLastUpdateTime, tvNum);
    }
    // Reached only through a break, so id is the first id not found; for example, if iv_more is
    // absent, every earlier lookup passed and the message ends with the resource name of iv_more.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
